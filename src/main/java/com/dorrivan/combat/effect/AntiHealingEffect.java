package com.dorrivan.combat.effect;

import com.dorrivan.combat.enchant.CombatEnchantRules;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

/** Anti-Curación: reduce un 15% por nivel toda cura del portador. */
public class AntiHealingEffect extends MobEffect {

    /** Reducción por nivel. */
    public static final float REDUCTION_PER_LEVEL = 0.15F;

    public AntiHealingEffect() {
        super(MobEffectCategory.HARMFUL, 0x6E4B8A);
    }

    /**
     * Delegates to CombatEnchantRules, so the per-level constant above is not what this method
     * returns; the scaling rule lives there.
     */
    public static float reduction(int amplifier) { return CombatEnchantRules.antiHealingReduction(amplifier); }
}
