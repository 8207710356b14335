/*
 * Phase and limit helpers: angle wraps time × frequency into one turn (10 × 1 gives about 3.717,
 * and negative products stay negative), and clampTotal caps totals at ±10 degrees, so 12 becomes
 * 10.
 */
package com.dorrivan.combat.client;

public final class ShakePhase {
    public static final float TURN = (float) (Math.PI * 2.0);
    public static final float MAX_SAFE_ANGLE = 205887.0F;
    public static final float MAX_TOTAL_DEGREES = 10.0F;

    private ShakePhase() {
    }

    public static float angle(float time, float frequency) {
        return time * frequency % TURN;
    }

    public static float clampTotal(float degrees) {
        if (degrees > MAX_TOTAL_DEGREES) return MAX_TOTAL_DEGREES;
        if (degrees < -MAX_TOTAL_DEGREES) return -MAX_TOTAL_DEGREES;
        return degrees;
    }
}
