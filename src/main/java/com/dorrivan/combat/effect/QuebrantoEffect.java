package com.dorrivan.combat.effect;

import com.dorrivan.combat.enchant.CombatEnchantRules;

import java.util.function.BiConsumer;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

/** Quebranto: -8% por acumulación a la armadura del portador, hasta 3 golpes. */
public class QuebrantoEffect extends MobEffect {

    /** Reducción por acumulación sobre la armadura. */
    public static final double REDUCTION_PER_STACK = -0.08;

    /** Tres golpes máximo. */
    public static final int MAX_STACKS = 3;

    /**
     * Fixed id: reapplying replaces the earlier armour modifier rather than adding another.
     */
    private static final ResourceLocation MODIFIER =
            ResourceLocation.fromNamespaceAndPath("cortescombat", "quebranto");

    public QuebrantoEffect() {
        super(MobEffectCategory.HARMFUL, 0x5A4A2A);
    }

    /**
     * Multiplicador del Quebranto sobre la armadura según el nivel, calculado
     * en CombatEnchantRules.
     */
    public static double armourReduction(int amplifier) {
        return CombatEnchantRules.quebrantoArmour(amplifier);
    }

    @Override
    public void createModifiers(int amplifier, BiConsumer<Holder<Attribute>, AttributeModifier> consumer) {
        // Multiplies total armour after other modifiers; the value from the rules should be
        // negative to reduce it.
        consumer.accept(Attributes.ARMOR, new AttributeModifier(
                MODIFIER, armourReduction(amplifier), AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
    }
}
