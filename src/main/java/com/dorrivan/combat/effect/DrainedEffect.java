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

/** Drenado: -❤1 de vida máxima por nivel. */
public class DrainedEffect extends MobEffect {

    /** 1 corazón por nivel = -2 puntos de vida máxima. */
    public static final double PER_LEVEL = -2.0;

    /** Duración fija al aplicarlo. */
    public static final int DURATION_TICKS = 200;

    /**
     * A fixed id means a reapplied Drained replaces its own modifier instead of stacking a second
     * one.
     */
    private static final ResourceLocation MODIFIER =
            ResourceLocation.fromNamespaceAndPath("cortescombat", "drained");

    public DrainedEffect() {
        super(MobEffectCategory.HARMFUL, 0x5C1024);
    }

    @Override
    public void createModifiers(int amplifier, BiConsumer<Holder<Attribute>, AttributeModifier> consumer) {
        // Amplifier 0 removes 2 max health, amplifier 2 removes 6; negative amplifiers are clamped
        // to level I.
        consumer.accept(Attributes.MAX_HEALTH, new AttributeModifier(
                MODIFIER,
                PER_LEVEL * (Math.max(0, amplifier) + 1),
                AttributeModifier.Operation.ADD_VALUE));
    }

    /** Si una vida máxima dada admite el drenado del nivel indicado (regla en CombatEnchantRules). */
    public static boolean canDrain(float maxHealth, int amplifier) { return CombatEnchantRules.canDrain(maxHealth, amplifier); }
}
