package com.dorrivan.combat.guard;

/**
 * Pure rules for the guard, free of Minecraft types.
 */
public final class GuardRules {

    /** The shield's guard arc, in degrees. */
    public static final double GUARD_ARC_DEGREES = 120.0;

    private GuardRules() {}

    /**
     * Is the attacker inside the front arc around the look direction?
     *
     * <p>A source at the defender's own position is treated as front: without
     * a direction there is nothing to be behind of.
     */
    public static boolean isFromFront(
            double defX, double defY, double defZ,
            double lookX, double lookY, double lookZ,
            double attX, double attY, double attZ,
            double arcDegrees) {

        double dx = attX - defX, dy = attY - defY, dz = attZ - defZ;
        double len2 = dx * dx + dy * dy + dz * dz;
        // Below 1e-12 squared distance the direction cannot be normalized, so the source counts as
        // in front.
        if (len2 < 1.0e-12) return true;

        double inv = 1.0 / Math.sqrt(len2);
        double dot = dx * inv * lookX + dy * inv * lookY + dz * inv * lookZ;
        // Rounding can push the dot just past ±1, where acos would return NaN and the comparison
        // would always fail.
        if (dot > 1.0) dot = 1.0;
        else if (dot < -1.0) dot = -1.0;

        double angle = Math.toDegrees(Math.acos(dot));
        // The arc is split evenly around the look: 120 degrees lets in anything within 60 degrees
        // of it.
        return angle <= arcDegrees / 2.0;
    }

    /**
     * Whether the guard may be raised: a guard item in hand and not eating.
     */
    public static boolean mayRaiseGuard(boolean canGuard, boolean eating) {
        return canGuard && !eating;
    }

    /**
     * Whether stamina regeneration is paused: while the guard is raised or
     * staggered.
     */
    public static boolean regenPaused(boolean raised, boolean staggered) {
        return raised || staggered;
    }

    /**
     * Whether the item in use may be cancelled: only an item being used with
     * the block animation.
     */
    public static boolean mayCancelItemUse(boolean usingItem, boolean animationIsBlock) {
        return usingItem && animationIsBlock;
    }

    /**
     * Whether an item use may start: anything that is not a guard, or a guard
     * that can be used.
     */
    public static boolean mayStartItemUse(boolean handHoldsGuard, boolean guardCanBeUsed) {
        return !handHoldsGuard || guardCanBeUsed;
    }

    /**
     * The blocked share of an incoming amount, with the fraction clamped to
     * [0, 1]. Nothing is blocked of a non-positive amount.
     */
    public static float blockedAmount(float original, float fraction) {
        // Zero or negative damage blocks nothing; otherwise 10 damage at fraction 0.5 blocks 5.
        if (original <= 0.0f) return 0.0f;
        // Out-of-range fractions are clamped: 1.4 blocks all of the damage and -0.2 blocks none.
        return original * Math.max(0.0f, Math.min(1.0f, fraction));
    }
}
