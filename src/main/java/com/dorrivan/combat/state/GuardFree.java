package com.dorrivan.combat.state;

/**
 * Free guard blow: one every {@code INTERVAL_TICKS} ticks, counted from the last one used.
 */
public record GuardFree(long lastFreeTick) {

    /** Ticks between free blows. */
    public static final int INTERVAL_TICKS = 60;

    /** Initial state: the free blow is ready from tick 0. */
    public static final GuardFree READY = new GuardFree(-INTERVAL_TICKS);

    /** The free blow is ready if at least {@code INTERVAL_TICKS} have passed since the last one. */
    public boolean isReady(long now) {
        // With READY at -60 it is ready from tick 0. Used at tick 100, it is ready again at 160.
        return now - lastFreeTick >= INTERVAL_TICKS;
    }

    /** Marks the free blow as used at {@code now}. */
    public GuardFree usedAt(long now) {
        return new GuardFree(now);
    }
}
