/*
 * Stores the push a hit applies as a record decoded from data, and hands out values clamped to
 * fixed limits rather than the raw fields.
 */
package com.dorrivan.combat.core.weapon;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

/**
 * Horizontal and vertical push applied on hit.
 */
public record KnockbackProfile(float horizontal, float vertical) {

    public static final KnockbackProfile NONE = new KnockbackProfile(0.0F, 0.0F);

    public static final Codec<KnockbackProfile> CODEC = RecordCodecBuilder.create(instance -> instance.group(
        Codec.FLOAT.fieldOf("horizontal").forGetter(KnockbackProfile::horizontal),
        Codec.FLOAT.fieldOf("vertical").forGetter(KnockbackProfile::vertical)
    ).apply(instance, KnockbackProfile::new));

    public static final float MAX_HORIZONTAL = 2.5F;

    public static final float MAX_VERTICAL = 0.7F;

    public float clampedHorizontal() {
        return clamp(horizontal, 0.0F, MAX_HORIZONTAL);
    }

    public float clampedVertical() {
        return clamp(vertical, 0.0F, MAX_VERTICAL);
    }

    /**
     * NaN is checked first because both comparisons below are false for NaN and would let it
     * through; 3.0 against the 2.5 cap yields 2.5, and -1 yields 0.
     */
    private static float clamp(float value, float min, float max) {
        if (Float.isNaN(value)) {
            return 0.0F;
        }

        return value < min ? min : Math.min(value, max);
    }
}
