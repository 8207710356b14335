package com.dorrivan.combat.viewmodel;

import java.util.Locale;

/**
 * The motion phase, derived from the motion itself.
 */
public enum ViewModelState {
    /**
     * of never returns this value.
     */
    BUSY,
    /** A guard or parry break is playing. */
    GUARD_BROKEN,
    /** A strike owns the arm, wind-up included. */
    ATTACKING,
    /** The guard is raised. */
    GUARDING,
    /** Nothing is moving, but the cooldown is still running. */
    COOLING_DOWN,
    /** Nothing is moving. */
    RESTING;

    public static ViewModelState of(ViewModelInput in) {
        // Checks run in priority order, so a break hides an attack, and an attack hides a guard.
        if (in.guardBreak() > 0) return GUARD_BROKEN;
        if (in.strike() > 0 || in.recover() > 0 || in.windup() > 0) return ATTACKING;
        if (in.guard() > 0) return GUARDING;
        if (in.cooldown() > 0) return COOLING_DOWN;
        return RESTING;
    }

    public String label() {
        return name().toLowerCase(Locale.ROOT);
    }
}
