package com.dorrivan.combat.viewmodel;

/**
 * Drives the held item's motion one tick at a time and interpolates each layer between its
 * previous and current tick value. Events such as onStrike, onSweep and onGuardBreak only set
 * state, and the next tick advances it.
 */
public final class ViewModelMotion {
    /**
     * Default swing length in ticks. The real value arrives on
     * {@link #onStrike(float, int)}.
     */
    public static final int STRIKE_TICKS = 6;
    public static final int MIN_STRIKE_TICKS = 4;
    public static final int MAX_STRIKE_TICKS = 12;

    /** Ticks the swing takes to cross, as {@link #onStrike} received them. */
    private int strikeTicks = STRIKE_TICKS;

    /** A tap floors the swing's travel; a full charge spends the whole budget. */
    public static final float TAP_FLOOR = 0.78f;

    /** –1 when no swing is in progress. */
    private int strikeAge = -1;
    /** Set by a strike; the next tick starts the swing. */
    private boolean pendingStrike;

    /** Full swing amplitude, captured at release. */
    private float released;
    /**
     * How far the retained charge classified the release, 0..1 — the swing's
     * reach. Held past the blend, since the held value dies the moment charge
     * does at release.
     */
    private float classified;
    private int seed = 1;

    private float windup;
    private float windupPrev;
    private float charge;
    private float chargePrev;

    private float guard;
    private float guardPrev;

    private float parry;
    private float parryPrev;

    private float lunge;
    private float lungePrev;

    private boolean lunging;

    private int lungeAge;

    private float held;
    private float heldPrev;

    private float reload;
    private float reloadPrev;

    /** –1 idle; otherwise the ticks left in the shot recoil. */
    private int shootAge;
    private float shoot;
    private float shootPrev;
    /** Length of the current shot recoil, in ticks. */
    private int shootLength = 1;

    /** Sweep amplitude, decaying over the ticks after {@link #onSweep()}. */
    private float sweep;
    private float sweepPrev;
    private float chopPrev;

    private float chop;

    /** 0 idle; otherwise one more than the ticks since {@link #onSweep()}. */
    private int sweepAge;

    private boolean parrying;
    private int parryAge;

    /** –1 idle; ticks since the guard broke. */
    private int breakAge = -1;
    /** –1 idle; ticks since a parry started its cooldown. */
    private int parryBreakAge = -1;
    private int parryBreakTicks;

    private float stagger = 0;

    private int guardAge;
    private boolean guarding;

    public void onGuardBreak() {
        breakAge = 0;
    }

    /** A quick rise and slower fall over BREAK_TICKS. */
    private float breakAt(float partial) {
        if (breakAge < 0) return 0;

        // The partial is clamped so a frame sample never runs past the next tick. For example,
        // breakAge 1 and partial 0.75 give phase 0.25, so the value is sin(0.5 · π) = 1, the peak;
        // from there it eases back to 0 at the end of the phase.
        float phase = clamp01((breakAge + clamp01(partial)) / BREAK_TICKS);
        if (phase >= 1) return 0;
        return (float) Math.sin(Math.sqrt(phase) * Math.PI);
    }

    /** Rises over two ticks, holds across the cooldown, and falls over its last six. */
    private float parryBreakAt(float partial) {
        if (parryBreakAge < 0 || parryBreakTicks <= 0) return 0;

        // With a cooldown of 20, the fall starts at age 14, so age 17 gives 1 - 3/6 = 0.5.
        int fallStart = parryBreakTicks - 6;
        float age = parryBreakAge + clamp01(partial);
        if (age >= parryBreakTicks) return 0;
        if (age < 2) return age / 2f;
        if (age < fallStart) return 1;
        return Math.max(0, 1 - (age - fallStart) / 6f);
    }

    public void observeParry(boolean active, int cooldown) {
        // An inactive parry or a cooldown of 0 leaves any break already playing untouched.
        if (active && cooldown > 0) {
            parryBreakAge = 0;
            parryBreakTicks = cooldown;
        }
    }

    public void clearParry() {
        parryBreakAge = -1;
        parryBreakTicks = 0;
    }

    public void clearLunge() {
        lunge = 0;
        lungePrev = 0;
        lungeAge = 0;
        lunging = false;
    }

    public float lungeAt(float partial) {
        float p = clamp01(partial);
        return lungePrev + (lunge - lungePrev) * p;
    }

    public void onSweep() {
        // Starts at 1, not 0, because 0 marks the sweep as idle in tick.
        sweepAge = 1;
    }

    public void clearSweep() {
        sweep = 0;
        sweepPrev = 0;
        sweepAge = 0;
    }

    /** –1 idle; the chop's timeline, ticks since the last strike. */
    private int chopAge = -1;
    /** Ticks the chop takes to rise to overhead. */
    public static final int CHOP_BUILDUP_TICKS = 2;
    /** Ticks the chop takes to fall back to rest. */
    public static final int CHOP_FALL_TICKS = 4;
    /** Fraction of the release the chop starts its buildup at. */
    static final float CHOP_START = 0.743f;

    /** The raw fuse from the observation tick before. */
    private boolean fuseWasLit;

    private static final int RECOIL_TICKS = 4;

    /** Per-tick step of the carry toward its target. */
    private static final float HELD_RAMP = 1 / 6f;

    private float heldTarget;

    public static final int GUARD_RISE_TICKS = 2;
    public static final int GUARD_FALL_TICKS = 6;
    public static final int PARRY_RISE_TICKS = 3;
    public static final int PARRY_FALL_TICKS = 3;
    public static final int LUNGE_RISE_TICKS = 4;
    public static final int LUNGE_FALL_TICKS = 6;
    public static final int SWEEP_TICKS = 9;
    public static final int RELOAD_TICKS = 10;
    public static final int BREAK_TICKS = 7;

    /** The fast layer at a frame: a short rise to overhead, a sharper fall. */
    public float chopAt(float partial) {
        if (chopAge < 0 || released <= 0.0F) return 0;

        // Negative partials are floored at 0 so the buildup never samples before the strike.
        float t = chopAge + partial;
        if (t < 0) t = 0;

        if (t < CHOP_BUILDUP_TICKS) {
            // Sampled one tick ahead, so the first tick is already past the start.
            float buildup = CHOP_START
                + (1 - CHOP_START) * ((t + 1) / CHOP_BUILDUP_TICKS);
            return released * Math.min(1f, buildup);
        }

        float fall = t - CHOP_BUILDUP_TICKS;
        // Kept at least 1 so the fall never divides by zero.
        float fallTicks = Math.max(1, CHOP_FALL_TICKS);
        if (fall >= fallTicks) return 0;

        // Eased rather than linear, so the fall lands softly.
        float through = fall / fallTicks;
        // This is a smoothstep: halfway through the fall, eased is 0.5, and the slope is flat at
        // both ends.
        float eased = through * through * (3 - 2 * through);
        return released * (1 - eased);
    }

    public float chop() {
        return chopAt(0);
    }

    public float chopPrev() {
        return chopPrev;
    }

    public float sweepAt(float partial) {
        float p = clamp01(partial);
        return sweepPrev + (sweep - sweepPrev) * p;
    }

    public void observeFuse(boolean lit, int fuseMax) {
        // Only the lit-to-unlit edge fires the recoil. Repeated unlit reports do nothing, and
        // fuseMax is not read.
        if (!lit) {
            if (fuseWasLit) {
                fuseWasLit = false;
                // The fuse burning out fires the shot recoil.
                shootLength = RECOIL_TICKS;
                // A shootAge of 4 makes tick produce 1, 0.75, 0.5 and 0.25, then go idle.
                shootAge = shootLength;
            }
            return;
        }
        fuseWasLit = true;
    }

    public void observeLoaded(boolean loaded) {
        // Only sets the target. tick moves held toward it by HELD_RAMP, so a full carry takes 6
        // ticks.
        heldTarget = loaded ? 1 : 0;
    }

    public void observeReloading(float progress) {
        float p = Math.max(0, Math.min(1, progress));
        // Reload is sampled when reported, not on tick, so the interpolation spans two reports.
        reloadPrev = reload;
        reload = p;
    }

    /** Goes idle without the ramp-down. */
    public void clearHeld() {
        held = 0;
        heldPrev = 0;
        heldTarget = 0;
        reload = 0;
        reloadPrev = 0;
        shoot = 0;
        shootPrev = 0;
        shootAge = -1;
    }

    public float heldAt(float partial) {
        float p = clamp01(partial);
        return heldPrev + (held - heldPrev) * p;
    }

    public float reloadAt(float partial) {
        float p = clamp01(partial);
        return reloadPrev + (reload - reloadPrev) * p;
    }

    public float shootAt(float partial) {
        float p = clamp01(partial);
        return shootPrev + (shoot - shootPrev) * p;
    }

    public float held() {
        return held;
    }

    public float reload() {
        return reload;
    }

    public float shoot() {
        return shoot;
    }

    public float sweep() {
        return sweep;
    }

    public float guardBreak() {
        // The guard break shows whichever break, guard or parry, is currently larger.
        return Math.max(breakAt(0), parryBreakAt(0));
    }

    /** A stagger starting plays the guard break. */
    public void observeStagger(float staggerPercent) {
        float now = clamp01(staggerPercent);
        // Only a rise from 0 restarts the break, so a stagger that continues does not retrigger it
        // every tick.
        if (lastObservedStagger <= 0 && now > 0) breakAge = 0;
        lastObservedStagger = now;
    }

    /** The stagger seen last, so only its start triggers a break. */
    private float lastObservedStagger = 0;

    private int ticks;

    /** Edge detection is the motion layer's; the items report levels. */
    private boolean holding;

    /** Swing phase at which the recovery begins. */
    public static final float RECOVER_AT = 0.45f;

    public void onStrike(float charge, int strikeTicks) {
        // A tap still swings at TAP_FLOOR; the charge scales it up to full.
        released = TAP_FLOOR + (1 - TAP_FLOOR) * clamp01(charge);
        chopAge = 0;
        this.classified = clamp01(charge);
        // Clamped to 4..12, so a request of 2 becomes 4 and a request of 20 becomes 12. This keeps
        // phase divisions finite.
        this.strikeTicks = Math.max(MIN_STRIKE_TICKS, Math.min(MAX_STRIKE_TICKS, strikeTicks));
        // Only flag it; the next tick starts the swing.
        pendingStrike = true;
        // Int overflow wraps, so the seed stays a valid int and advances identically for every
        // strike sequence.
        seed = seed * 1664525 + 1013904223;
    }

    public int strikeTicks() {
        return strikeTicks;
    }

    public void onCancel() {
        // Clears both a running swing and one still waiting for its first tick.
        strikeAge = -1;
        pendingStrike = false;
        released = 0;
        chopAge = -1;
        this.classified = 0;
    }

    /** Ticks without a fall overriding the wind-up. */
    public void tick(boolean holding, float charge, float targetProgress,
            boolean guarding, float staggerProgress, boolean parrying, boolean lunging) {
        tick(holding, charge, targetProgress, guarding, staggerProgress,
            parrying, lunging, 0);
    }

    public void tick(boolean holding, float charge, float targetProgress,
            boolean guarding, float staggerProgress, boolean parrying, boolean lunging,
            float fall) {
        // Counts every tick, including staggered or idle ones, so noise time never stalls.
        ticks++;
        this.stagger = clamp01(staggerProgress);

        // Break ages advance before anything reads them this tick. Each break expires when it
        // reaches its length.
        if (breakAge >= 0 && ++breakAge >= BREAK_TICKS) breakAge = -1;
        if (parryBreakAge >= 0 && ++parryBreakAge >= parryBreakTicks) {
            parryBreakAge = -1;
        }

        // A press opens a new cycle; a pending strike starts on this tick.
        boolean press = holding && !this.holding;

        // A press outranks a pending strike, so the strike is dropped rather than played.
        if (press) {
            // A fresh wind-up abandons whatever was in flight.
            strikeAge = -1;
            pendingStrike = false;
            released = 0;
            chopAge = -1;
            this.classified = 0;
        } else if (pendingStrike) {
            strikeAge = 0;
            pendingStrike = false;
        } else if (strikeAge >= 0) {
            // The swing ends after strikeTicks ticks and clears its amplitude and chop with it.
            if (++strikeAge >= strikeTicks) {
                strikeAge = -1;
                released = 0;
                chopAge = -1;
                this.classified = 0;
            }
        }

        float windupTarget = targetWindup(holding, charge, fall);
        // On a press or release edge, prev snaps to the new value so the frame does not
        // interpolate across the jump.
        windupPrev = holding != this.holding ? windupTarget : windup;
        chargePrev = holding != this.holding ? targetProgress : this.charge;
        this.holding = holding;
        windup = windupTarget;
        this.charge = targetProgress;

        float guardBefore = guard;
        boolean broken = stagger > 0;
        // Staggered blocks read as unraised.
        boolean block = guarding && !broken;
        boolean transition = block != this.guarding;
        // A stagger overrides guarding entirely. The guard stays at 0 and its age restarts once
        // the stagger ends.
        if (broken) {
            // At rest while staggered, not decaying.
            guardAge = 0;
            guard = 0;
        } else if (transition) {
            guardAge = 1;
            // A raise starts at age 1, which is 0.5 with a 2-tick rise. A lowering holds the
            // current value for this tick.
            if (block) guard = Math.min(1, guardAge / (float)GUARD_RISE_TICKS);
            else guard = guardBefore;
        } else if (block) {
            guardAge++;
            guard = Math.min(1, guardAge / (float)GUARD_RISE_TICKS);
        } else if (guard != 0) {
            guardAge++;
            // The fall counts from the lowering edge, so age 2 gives 1 - 2/6 ≈ 0.67. It is not
            // scaled from a partial raise.
            guard = Math.max(0, 1 - guardAge / (float)GUARD_FALL_TICKS);
        }
        // On a transition, prev equals the new value, so the edge frame shows no motion.
        guardPrev = transition ? guard : guardBefore;
        this.guarding = guarding;

        float parryBefore = parry;
        boolean parryFlag = parrying;
        boolean parryTransition = parryFlag != this.parrying;
        if (parryTransition) {
            parryAge = 1;
            if (parryFlag) parry = Math.min(1, parryAge / (float)PARRY_RISE_TICKS);
            else parry = parryBefore;
        } else if (parryFlag) {
            parryAge++;
            parry = Math.min(1, parryAge / (float)PARRY_RISE_TICKS);
        } else if (parry != 0) {
            parryAge++;
            parry = Math.max(0, 1 - parryAge / (float)PARRY_FALL_TICKS);
        } else {
            parry = 0;
        }
        parryPrev = parryTransition ? parry : parryBefore;
        this.parrying = parrying;

        float lungeBefore = lunge;
        boolean lungeFlag = lunging;
        boolean lungeTransition = lungeFlag != this.lunging;
        if (lungeTransition) {
            lungeAge = 1;
            if (lungeFlag) lunge = Math.min(1, lungeAge / (float)LUNGE_RISE_TICKS);
            else lunge = lungeBefore;
        } else if (lungeFlag) {
            lungeAge++;
            lunge = Math.min(1, lungeAge / (float)LUNGE_RISE_TICKS);
        } else if (lunge != 0) {
            lungeAge++;
            lunge = Math.max(0, 1 - lungeAge / (float)LUNGE_FALL_TICKS);
        } else {
            lunge = 0;
        }
        lungePrev = lungeTransition ? lunge : lungeBefore;
        this.lunging = lungeFlag;

        // Linear decay from 1 across SWEEP_TICKS, then back to idle.
        float sweepBefore = sweep;
        if (sweepAge > SWEEP_TICKS) {
            sweepAge = 0;
            sweep = 0;
        } else if (sweepAge > 0) {
            // sweepAge 1 gives 1, and sweepAge 9 gives 1 - 8/9 ≈ 0.11. At age 10 the sweep resets
            // to idle.
            sweep = 1 - (sweepAge - 1) / (float)SWEEP_TICKS;
            sweepAge++;
        } else {
            sweep = 0;
        }
        sweepPrev = sweepBefore;

        float chopBefore = chop;
        // The chop is sampled before its age advances, so the first tick after a strike shows the
        // buildup at age 0.
        chop = chopAge < 0 ? 0 : chopAt(0);
        chopPrev = chopBefore;
        // The chop expires after 6 ticks, which covers both the buildup and the fall.
        if (chopAge >= 0 && ++chopAge > CHOP_BUILDUP_TICKS + CHOP_FALL_TICKS) chopAge = -1;

        float heldBefore = held;
        if (held < heldTarget) held = Math.min(heldTarget, held + HELD_RAMP);
        else if (held > heldTarget) held = Math.max(heldTarget, held - HELD_RAMP);
        heldPrev = heldBefore;

        // The shot recoil counts down from shootLength to idle.
        float shootBefore = shoot;
        if (shootAge < 0) shoot = 0;
        else if (shootAge <= 0) { shootAge = -1; shoot = 0; }
        else {
            // shootAge counts down from shootLength, so shoot falls linearly from 1.
            shoot = Math.min(1, (float)shootAge / shootLength);
            shootAge--;
        }
        shootPrev = shootBefore;
    }

    /**
     * The wind-up follows the charge directly rather than ramping toward it;
     * after release it falls off linearly over the swing.
     */
    private float targetWindup(boolean holding, float charge, float fall) {
        // A fall takes precedence over everything else.
        if (fall > 0) return fall;

        if (holding) return charge;

        if (strikeAge < 0) return 0;
        // This decays from 1 at the swing's first tick toward 0 at its last.
        return 1 - strikeAge / (float)strikeTicks;
    }

    /** Ages the clock without advancing any motion. */
    public void advanceClock() {
        ticks++;
    }

    public ViewModelInput snapshot(float partialTick, float cooldown) {
        float p = clamp01(partialTick);
        return new ViewModelInput(
            windupAt(p),
            strikeAt(p),
            recoverAt(p),
            cooldown,
            guardAt(p),
            Math.max(breakAt(p), parryBreakAt(p)),
            parryAt(p),
            lungeAt(p),
            sweepAt(p),
            chopAt(p),
            heldAt(p),
            reloadAt(p),
            shootAt(p),
            holding,
            (ticks + p) / 20f,
            seed
        );
    }

    public float guardAt(float partialTick) {
        float p = clamp01(partialTick);
        return guardPrev + (guard - guardPrev) * p;
    }

    public float parryAt(float partialTick) {
        float p = clamp01(partialTick);
        return parryPrev + (parry - parryPrev) * p;
    }

    private float phaseAt(float partialTick) {
        // Returns 0 when idle, and is not clamped, so callers must guard the end of the swing
        // themselves.
        return strikeAge < 0 ? 0f : (strikeAge + partialTick) / strikeTicks;
    }

    /** The part of the swing past RECOVER_AT. */
    private float recoverAt(float partialTick) {
        if (strikeAge < 0 || released <= 0) return 0;

        float phase = phaseAt(partialTick);
        // Phase 0.725 gives t = 0.5, which is the recovery's peak at the full released value.
        if (phase <= RECOVER_AT || phase >= 1) return 0;

        // 0 → released → 0 across the rest of the swing.
        float t = (phase - RECOVER_AT) / (1 - RECOVER_AT);
        return released * (1 - Math.abs(2 * t - 1));
    }

    private float windupAt(float partialTick) {
        float p = clamp01(partialTick);
        // While held, the wind-up is the charge.
        if (holding) return windupPrev + (windup - windupPrev) * p;
        // Released: fall off linearly over the swing, scaled by where the
        // charge landed, so a light tap folds less than a full charge.
        if (strikeAge < 0) return 0;
        // Uses classified rather than released, so a tap folds by its raw charge, not the floored
        // amplitude.
        float tLocal = clamp01((strikeAge + partialTick) / strikeTicks);
        return classified * clamp01(1 - tLocal);
    }

    private float strikeAt(float partialTick) {
        if (strikeAge < 0) return 0;

        float phase = clamp01((strikeAge + partialTick) / strikeTicks);
        if (phase >= 1) return 0;
        // Ease-out: the snap leaves fast and bleeds the last of its energy.
        return released * (float) Math.sin(Math.sqrt(phase) * Math.PI);
    }

    private static float clamp01(float v) {
        return v < 0 ? 0 : (v > 1 ? 1 : v);
    }

    public float windup() {
        return windup;
    }

    public float strike() {
        return strikeAt(0);
    }

    public float recover() {
        return recoverAt(0);
    }

    public float chargeAt(float partial) {
        if (holding) {
            float t = clamp01(partial);
            return chargePrev + (charge - chargePrev) * t;
        }
        // After release this reports the classified charge until the swing ends, then 0.
        return strikeAge < 0 ? 0 : this.classified;
    }

    public float currentCharge() {
        return chargeAt(0);
    }

    /** The charge the last release was classified at. */
    public float classifiedCharge() {
        return this.classified;
    }

    public int seed() {
        return seed;
    }

    public float released() {
        return released;
    }

    /** Back to an empty canvas. */
    public void reset() {
        strikeAge = -1;
        pendingStrike = false;
        windup = 0;
        windupPrev = 0;
        charge = 0;
        chargePrev = 0;
        guard = 0;
        guardPrev = 0;
        guardAge = 0;
        guarding = false;
        released = 0;
        chopAge = -1;
        this.classified = 0;
        seed = 1;
        ticks = 0;
        holding = false;
        breakAge = -1;
        parry = 0;
        parryPrev = 0;
        parryAge = 0;
        parrying = false;
        clearParry();
        clearLunge();
        clearSweep();
        clearHeld();
    }
}
