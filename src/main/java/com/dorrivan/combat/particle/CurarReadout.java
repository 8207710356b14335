package com.dorrivan.combat.particle;

/**
 * Pure math for Curar's heal callout. Deliberately free of any {@code net.minecraft}
 * type so it is directly unit-testable: a regression here is a callout that
 * misstates how much was healed (or that floats up on a no-op "heal").
 */
public final class CurarReadout {

    /** Health points per heart, so the readout reads in full hearts. */
    public static final float HEALTH_PER_HEART = 2.0f;
    /** Caps a very large instant heal to a sane puff size. */
    public static final int MAX_HEARTS = 4;

    private CurarReadout() {}

    /**
     * Hearts a heal restored, or {@code 0} for a heal that restored nothing.
     * Anything above zero is clamped into {@code [1, MAX_HEARTS]}.
     */
    public static int heartsFor(float amount) {
        // Written as a negated greater-than so that NaN, zero and negative amounts all return 0.
        if (!(amount > 0.0f)) return 0;
        // Ceil rounds a partial heart up: 0.5 health gives 1 and 2.1 gives 2, and the clamp below
        // caps it at MAX_HEARTS.
        int hearts = (int) Math.ceil(amount / HEALTH_PER_HEART);
        return Math.min(MAX_HEARTS, Math.max(1, hearts));
    }
}
