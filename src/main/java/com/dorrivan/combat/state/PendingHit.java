package com.dorrivan.combat.state;

/**
 * A pending blow against {@code targetId}, with its charge and item, valid until {@code dueTick}.
 */
public record PendingHit(int targetId, float chargeRatio, String itemId, long dueTick) {

    /** Window length in ticks. */
    public static final int WINDOW_TICKS = 5;

    public static final PendingHit NONE = new PendingHit(0, 0f, "", 0L);

    /** There is no pending blow. */
    public boolean none() {
        // A target id of 0 marks the absence of a pending blow.
        return targetId == 0;
    }

    /** Does the window already expire at tic {@code now}? */
    public boolean expiredAt(long now) {
        // Expiry is inclusive: at now == dueTick the window is already closed.
        return now >= dueTick;
    }
}
