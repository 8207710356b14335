package com.dorrivan.combat.state;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

/**
 * Rolling hit streak. Each landed hit increments the stack and resets the
 * window; if no follow-up lands within the window (windowTicks) the stack
 * drains to zero.
 *
 * <p>Mutators are pure: they return a new record. {@link #EMPTY} is the
 * starting state.
 */
public record StreakState(int hits, int ticksSinceLastHit, int windowTicks) {
    /** Default drain window in ticks. */
    public static final int WINDOW_TICKS = 80;

    /**
     * Two-argument constructor, so the window is WINDOW_TICKS (80).
     */
    public static final StreakState EMPTY = new StreakState(0, WINDOW_TICKS);

    /** Codec for the full record; the window falls back to the default when absent. */
    public static final Codec<StreakState> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.INT.fieldOf("hits").forGetter(StreakState::hits),
            Codec.INT.fieldOf("ticks_since_last_hit").forGetter(StreakState::ticksSinceLastHit),
            Codec.INT.optionalFieldOf("window_ticks", WINDOW_TICKS).forGetter(StreakState::windowTicks)
    ).apply(i, StreakState::new));

    /** With the pitch step of 8, 9 hits climbs two full octaves. */
    public static final int FULL_STACK_HITS = 9;

    /** Total pitch travel in semitones across the full climb (two octaves). */
    static final int SEMITONES_ACROSS = 24;

    /** Convenience: build with the default window. */
    public StreakState(int hits, int ticksSinceLastHit) {
        this(hits, ticksSinceLastHit, WINDOW_TICKS);
    }

    /** True while the player is actively in a streak chain. */
    public boolean isActive() {
        // A streak needs at least one hit and a window that has not run out. EMPTY is inactive
        // because it has zero hits.
        return hits > 0 && ticksSinceLastHit < windowTicks;
    }

    /** Apply a new hit, resetting the drain window. */
    public StreakState onHit(int window) {
        // The window is passed on every hit, so each hit can set a different drain window for the
        // stack.
        return new StreakState(hits + 1, 0, window);
    }

    /**
     * Advance one tick. Increments ticksSinceLastHit; if the window has
     * expired, returns EMPTY. Safe to call repeatedly after expiry.
     */
    public StreakState tick() {
        // An empty stack never counts ticks, so repeated ticks after expiry cost nothing and
        // return the same instance.
        if (hits == 0) {
            return this;
        }
        int t = ticksSinceLastHit + 1;
        // Expiry returns EMPTY, which also puts the window back to WINDOW_TICKS. With window 80
        // the stack survives 79 ticks without a hit and clears on the 80th.
        if (t >= windowTicks) {
            return EMPTY;
        }
        return new StreakState(hits, t, windowTicks);
    }

    /**
     * Pitch multiplier in [2^(-12/12) .. 2^(+12/12)] = [0.5, 2.0]. The climb is
     * quantized to semitones, SEMITONES_ACROSS semitones across the full
     * stack. The first hit (hits=1) is the bottom of the climb, 0.5.
     */
    public float stackPitch() {
        return stackPitchFor(hits);
    }

    /**
     * Deterministic pitch for any hits count.
     */
    public static float stackPitchFor(int hits) {
        // Pitch step of 8: each hit past the first climbs 3 semitones.
        int step = 8;
        // Counts below 1 are treated as the first hit and counts above 9 as the full stack, so the
        // result always stays within [0.5, 2.0].
        int clamped = Math.max(1, Math.min(hits, FULL_STACK_HITS));
        // 0, 3, 6, ... SEMITONES_ACROSS across the full stack. semitone 12 is
        // the octave center (pitch 1.0).
        int semitone = ((clamped - 1) * SEMITONES_ACROSS) / step;
        // 2^((sem - 12)/12): -12 -> 0.5, 0 -> 1.0, +12 -> 2.0.
        return (float) Math.pow(2.0, (semitone - 12) / 12.0);
    }
}
