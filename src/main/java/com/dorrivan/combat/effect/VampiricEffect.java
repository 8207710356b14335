/*
 * Raises the bearer's maximum health by two points per level: when the effect is applied,
 * createModifiers hands the game one additive MAX_HEALTH modifier under a fixed id, sized from the
 * amplifier.
 */
package com.dorrivan.combat.effect;

import java.util.function.BiConsumer;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

/** Vampírico: +❤1 de vida máxima por nivel. */
public class VampiricEffect extends MobEffect {

    /** 1 corazón por nivel = +2 puntos de vida máxima. */
    public static final double PER_LEVEL = 2.0;

    /** Duración fija al aplicarlo. */
    public static final int DURATION_TICKS = 200;

    /**
     * One id is shared by every level, so the bearer holds a single such modifier on MAX_HEALTH
     * rather than one per level.
     */
    private static final ResourceLocation MODIFIER =
            ResourceLocation.fromNamespaceAndPath("cortescombat", "vampiric");

    public VampiricEffect() {
        super(MobEffectCategory.BENEFICIAL, 0x9B1B3A);
    }

    @Override
    public void createModifiers(int amplifier, BiConsumer<Holder<Attribute>, AttributeModifier> consumer) {
        // Negative amplifiers are clamped to zero, so amplifier 0 gives +2 and amplifier 2 gives
        // 2.0 × 3 = +6 points, three hearts.
        consumer.accept(Attributes.MAX_HEALTH, new AttributeModifier(
                MODIFIER,
                PER_LEVEL * (Math.max(0, amplifier) + 1),
                AttributeModifier.Operation.ADD_VALUE));
    }
}
