/*
 * Size constants and orientation math for the slash wave model; scale defers to SweepingEdge.width
 * for the enchant level.
 */
package com.dorrivan.combat.client;

import com.dorrivan.combat.weapon.SweepingEdge;

public final class SlashWaveModel {
    public static final double LENGTH = 1.5;
    public static final double HEIGHT = 1.625;
    public static final double CENTER_X = 0.5;
    public static final double CENTER_Y = 0.8125;
    public static final double CENTER_Z = 0.5;
    public static final int TEXTURE_SIZE = 16;

    private SlashWaveModel() {
    }

    public static double scale(int level) {
        return SweepingEdge.width(level);
    }

    public static double horizontal(double dx, double dz) {
        return Math.sqrt(dx * dx + dz * dz);
    }

    /**
     * Adds 180 to atan2(dx, dz), so motion toward +z (dx 0, dz 1) gives 180 degrees.
     */
    public static float yawDegrees(double dx, double dz) {
        return (float) Math.toDegrees(Math.atan2(dx, dz)) + 180.0F;
    }

    /**
     * Elevation above the horizontal plane: dy 1 over horizontal 1 gives 45 degrees, and straight
     * up gives 90.
     */
    public static float pitchDegrees(double dy, double horizontal) {
        return (float) Math.toDegrees(Math.atan2(dy, horizontal));
    }
}
