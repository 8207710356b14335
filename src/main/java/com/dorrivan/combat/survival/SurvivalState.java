package com.dorrivan.combat.survival;

/**
 * Per-player survival accumulator pair, stored in
 * {@code ModAttachments.SURVIVAL} by {@code SurvivalTicker}.
 *
 * <p>healTicks -- health-regeneration accumulator (0..healInterval-1
 * between heals, reset whenever healing cannot run).
 *
 * <p>foodCycleTicks -- the hunger-cycle accumulator: counts toward starve
 * damage at zero food and toward restoring a food point below full. At
 * food >= 20 it is forced 0 so the next cycle starts fresh.
 */
public record SurvivalState(int healTicks, int foodCycleTicks) {
    /**
     * Shared zero state, the starting point for every counter.
     */
    public static final SurvivalState NEW = new SurvivalState(0, 0);
}
