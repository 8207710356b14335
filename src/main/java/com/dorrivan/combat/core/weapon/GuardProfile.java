/*
 * Holds a weapon's blocking values as a record that a codec reads from and writes to data, with
 * three fixed presets. The accessors below clamp the raw fields, so callers get non-negative
 * points and an arc within 0 to 360 degrees.
 */
package com.dorrivan.combat.core.weapon;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

/**
 * How a weapon blocks, as data.
 */
public record GuardProfile(int points, float arcDegrees, int regenTicks, int stunTicks) {

    public static final GuardProfile NONE = new GuardProfile(0, 0.0F, 0, 0);

    public static final GuardProfile SHIELD = new GuardProfile(3, 120.0F, 40, 100);

    public static final GuardProfile SWORD = new GuardProfile(1, 90.0F, 40, 100);

    public static final Codec<GuardProfile> CODEC = RecordCodecBuilder.create(instance -> instance.group(
        Codec.INT.fieldOf("points").forGetter(GuardProfile::points),
        Codec.FLOAT.fieldOf("arc_degrees").forGetter(GuardProfile::arcDegrees),
        Codec.INT.fieldOf("regen_ticks").forGetter(GuardProfile::regenTicks),
        Codec.INT.fieldOf("stun_ticks").forGetter(GuardProfile::stunTicks)
    ).apply(instance, GuardProfile::new));

    public boolean canGuard() {
        return points > 0;
    }

    public int safePoints() {
        return Math.max(0, points);
    }

    /**
     * An arc of 400 gives 360 and -10 gives 0, but a NaN arc passes through Math.min and Math.max
     * unchanged as NaN.
     */
    public float safeArc() {
        return Math.max(0.0F, Math.min(360.0F, arcDegrees));
    }
}
