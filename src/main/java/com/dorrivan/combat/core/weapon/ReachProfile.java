/*
 * Carries a weapon's strike distance and its horizontal and vertical angles as a record decoded
 * from data, with an empty preset and an unarmed preset.
 */
package com.dorrivan.combat.core.weapon;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

/**
 * How far and how wide a weapon's strike carries, as data.
 */
public record ReachProfile(float distance, float horizontalAngle, float verticalAngle) {

    public static final ReachProfile NONE = new ReachProfile(0.0F, 0.0F, 0.0F);

    public static final ReachProfile UNARMED = new ReachProfile(3.0F, 25.0F, 20.0F);

    public static final Codec<ReachProfile> CODEC = RecordCodecBuilder.create(instance -> instance.group(
        Codec.FLOAT.fieldOf("distance").forGetter(ReachProfile::distance),
        Codec.FLOAT.fieldOf("horizontal_angle").forGetter(ReachProfile::horizontalAngle),
        Codec.FLOAT.fieldOf("vertical_angle").forGetter(ReachProfile::verticalAngle)
    ).apply(instance, ReachProfile::new));

    /**
     * Distance alone decides emptiness: any zero or negative distance counts as no reach, whatever
     * the angles hold.
     */
    public boolean isNone() {
        return distance <= 0.0F;
    }
}
