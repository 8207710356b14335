package com.dorrivan.combat.survival;

/**
 * Pure decision math for survival -- every decision takes plain values and
 * returns plain values, with no vanilla types.
 *
 * <p>Exhaustion is force-zeroed by the caller, so food only changes through
 * the heal cost and the food cycle decided here.
 */
public final class SurvivalRules {
    /**
     * Damage dealt by one starve tick.
     */
    public static final float STARVE_DAMAGE = 1.0f;

    private SurvivalRules() {}

    /**
     * The outcome of one survival tick.
     *
     * @param state      the advanced accumulator pair
     * @param healAmount whole HP to heal this tick (0 or 1)
     * @param foodDelta  food points to add this tick (heal cost spent, plus
     *                   one point restored by the food cycle)
     * @param starve     whether starve DAMAGE fires this tick
     */
    public record Plan(SurvivalState state, int healAmount, int foodDelta, boolean starve) {}

    /**
     * One survival tick's decisions.
     *
     * <p>Healing: while natural regeneration is on, the player is hurt and
     * food covers both {@code minFoodToHeal} and {@code healFoodCost}, the
     * heal accumulator advances; every {@code healInterval} ticks one HP is
     * healed and {@code healFoodCost} food is spent. Otherwise the
     * accumulator resets.
     *
     * <p>Food cycle: at full food the accumulator resets; between zero and
     * full, one food point is restored every {@code foodCycleInterval}
     * ticks; at zero food, starve fires every {@code foodCycleInterval}
     * ticks.
     *
     * @param tuning         the loaded survival tuning
     * @param state          the accumulators as of last tick
     * @param foodLevel      current food (0..20)
     * @param isHurt         current health below max
     * @param naturalRegen   the naturalRegeneration game rule
     */
    public static Plan step(
            SurvivalTuning tuning,
            SurvivalState state,
            int foodLevel,
            boolean isHurt,
            boolean naturalRegen
    ) {
        // The working copy of food changes during the tick. foodLevel stays the original, so the
        // returned delta is the net change.
        int food = foodLevel;

        int healTicks = state.healTicks();
        int healAmount = 0;
        // The heal cost cannot push food below zero, because healing needs at least healFoodCost
        // food.
        boolean mayHeal = naturalRegen && isHurt
                && food >= tuning.minFoodToHeal()
                && food >= tuning.healFoodCost();
        if (mayHeal) {
            healTicks += 1;
            if (healTicks >= tuning.healInterval()) {
                healAmount = 1;
                // The heal cost is taken before the food cycle runs. A heal that drops food below
                // 20 therefore lets the cycle count on the same tick.
                food -= tuning.healFoodCost();
                healTicks = 0;
            }
        } else {
            healTicks = 0;
        }

        int foodTicks = state.foodCycleTicks();
        boolean starve = false;
        // Full food is tested after the heal spend. Defaults: a heal every 20 ticks at food >= 6,
        // costing 1, and a food point back every 160 ticks.
        if (food >= SurvivalTuning.MAX_FOOD) {
            foodTicks = 0;
        } else if (food > 0) {
            foodTicks += 1;
            if (foodTicks >= tuning.foodCycleInterval()) {
                food += 1;
                foodTicks = 0;
            }
        } else {
            // At zero food the same counter paces starvation. With the default of 160, starve is
            // flagged every 160 ticks.
            foodTicks += 1;
            if (foodTicks >= tuning.foodCycleInterval()) {
                starve = true;
                foodTicks = 0;
            }
        }

        // The same instance is returned when nothing moved. SurvivalTicker checks this by identity
        // to skip the write.
        SurvivalState next = (healTicks == state.healTicks() && foodTicks == state.foodCycleTicks())
                ? state
                : new SurvivalState(healTicks, foodTicks);
        // The delta can be -1 (heal), +1 (restore), or 0 when both happen on the same tick or
        // neither does.
        return new Plan(next, healAmount, food - foodLevel, starve);
    }

    /**
     * Starve damage verdict: fires above 10 health on any difficulty,
     * always on HARD, and above 1 health on NORMAL.
     */
    public static boolean starveFires(float preTickHealth, boolean hard, boolean normal) {
        // HARD always fires and NORMAL stops at 1 health. Any other difficulty fires only above
        // 10, so 10.5 fires and 10.0 does not.
        return preTickHealth > 10.0f || hard || (preTickHealth > 1.0f && normal);
    }
}
