package com.dorrivan.combat.viewmodel;

/**
 * One frame of the motion, as the tracks read it: every channel's weight at a partial tick, plus
 * the clock and the seed for the tremor.
 *
 * <p>Built by {@link ViewModelMotion#snapshot}; each {@link Channel} reads one component.
 */
public record ViewModelInput(
        float windup,
        float strike,
        float recover,
        float cooldown,
        float guard,
        float guardBreak,
        float parry,
        float lunge,
        float sweep,
        float chop,
        float held,
        float reload,
        float shoot,
        boolean holding,
        float time,
        int seed) {

    /**
     * Every channel at zero, nothing held, the clock at zero. {@link ViewModelState#of} reads it
     * as RESTING.
     */
    public static final ViewModelInput RESTING = new ViewModelInput(
            0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F,
            false, 0.0F, 0);
}
