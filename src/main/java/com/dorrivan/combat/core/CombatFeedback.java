package com.dorrivan.combat.core;

/**
 * The three feedbacks an attack throws off, in one place.
 *
 * <p>{@link #byId} looks them up by ordinal, so the order of the constants matters.
 */
public enum CombatFeedback {
    // Constructor: #1 tintTicks, #2 rgb.
    HIT(6, 0x8C1A14),     // dark red
    /**
     * Its ordinal is 1; byId relies on this order, so insert new constants only at the end.
     */
    KILL(12, 0xE11B1B),   // bright red
    GUARDED(8, 0x8296AD); // steel blue

    /** Ticks the target health bar stays the attack's color. */
    private final int tintTicks;

    /** 0xRRGGBB: the color the attack presents. */
    private final int rgb;

    CombatFeedback(int tintTicks, int rgb) {
        this.tintTicks = tintTicks;
        this.rgb = rgb;
    }

    public int tintTicks() {
        return tintTicks;
    }

    public int rgb() {
        return rgb;
    }

    /**
     * Any out-of-range id, negative or too large, falls back to HIT instead of throwing.
     */
    public static CombatFeedback byId(int id) {
        var values = values();
        return id >= 0 && id < values.length ? values[id] : HIT;
    }
}
