package com.dorrivan.combat.viewmodel;

/**
 * Deterministic value noise, in [-1, 1].
 *
 * The same seed and time always give the same value.
 */
public final class ViewModelNoise {
    private ViewModelNoise() {}

    /**
     * One noise curve at the given rate, linearly blended between hashed
     * samples; a rate of 0 or less is flat.
     */
    public static float axis(int seed, float time, float frequency, int axis) {
        if (frequency <= 0) return 0;

        float scaled = time * frequency;
        // floor, rather than a cast, keeps frac in [0, 1) for negative times too.
        int index = (int)Math.floor(scaled);
        float frac = scaled - index;

        float a = sample(seed, index, axis);
        float b = sample(seed, index + 1, axis);
        return a + (b - a) * frac;
    }

    private static float sample(int seed, int index, int axis) {
        // A hash, not a table: no state to persist, nothing to reset.
        int h = seed * 0x9E3779B1 + index * 0x85EBCA6B + axis * 0xC2B2AE35;
        h ^= h >>> 15;
        h *= 0x2C1B3C6D;
        h ^= h >>> 12;
        h *= 0x297A2D39;
        h ^= h >>> 15;

        // Centered on 0: a tremble that leans one way stops being a tremble.
        return (h & 0xFFFF) * (2f / 65535f) - 1f;
    }
}
