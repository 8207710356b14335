package com.dorrivan.combat.particle;

/**
 * Pure math for the hit/damage-over-time callouts. Deliberately free of any
 * {@code net.minecraft} type so it is directly unit-testable: a regression here
 * is a callout that over-fires (a lag spike) or one that floats up on a no-op
 * hit.
 */
public final class DamageParticles {

    /** Caps a very large hit to a sane spawn budget. */
    public static final int MAX_COUNT = 64;

    private DamageParticles() {}

    /**
     * Particles to emit for {@code damage}, or {@code 0} for a hit that dealt
     * nothing. Anything above zero is clamped into {@code [0, MAX_COUNT]} so a
     * gigantic number can never spawn an unbounded stream of particles.
     */
    public static int countFor(float damage) {
        // The negated test sends NaN down the zero branch as well.
        if (!(damage > 0.0f)) return 0;
        // Half a mote per damage point, truncated toward zero: 1 damage gives 0, 7 gives 3, and
        // 128 or more is capped at 64.
        return Math.min(MAX_COUNT, (int) (damage * 0.5f));
    }
}
