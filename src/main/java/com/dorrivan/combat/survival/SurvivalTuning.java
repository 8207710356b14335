package com.dorrivan.combat.survival;

/**
 * The four survival knobs, captured from the server config.
 *
 * @param healInterval        ticks between health regenerations
 * @param healFoodCost        food points spent per regeneration
 *                            (see {@link SurvivalRules#step})
 * @param minFoodToHeal       food floor for any heal
 * @param foodCycleInterval   ticks per hunger cycle step (starve cadence
 *                            at zero food, restore cadence below full)
 */
public record SurvivalTuning(int healInterval, int healFoodCost, int minFoodToHeal, int foodCycleInterval) {
    /**
     * Defaults in order: heal every 20 ticks, costing 1 food, needing at least 6 food, with a
     * 160-tick hunger cycle.
     */
    public static final SurvivalTuning DEFAULTS = new SurvivalTuning(
            20,
            1,
            6,
            160
    ) ;
public static final int MAX_FOOD = 20;

/** Defensive clamp of the loaded values. */
public SurvivalTuning {
        // Intervals are kept at 1 or more, so the interval comparisons in SurvivalRules always
        // fire eventually.
        healInterval = Math.max(1, healInterval);
healFoodCost = Math.max(1, healFoodCost);
// The heal floor is kept within 0..20. Values above 20 would block healing entirely.
minFoodToHeal = Math.max(0, Math.min(MAX_FOOD, minFoodToHeal));
foodCycleInterval = Math.max(1, foodCycleInterval);
    }
}
