package com.dorrivan.combat.state;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

/**
 * The shield's state: whether it is held raised, its maximum and current charges,
 * and the ticks left until the next charge regenerates.
 */
public record GuardState(boolean held, int max, int stamina, int regenTicks) {

    /**
     * EMPTY has max 0, while decoding a missing max gives 3.
     */
    public static final GuardState EMPTY = new GuardState(false, 0, 0, 40);

    /**
     * Stamina is required; the other fields fall back to defaults.
     */
    public static final Codec<GuardState> CODEC = RecordCodecBuilder.create(inst -> inst.group(
            Codec.BOOL.optionalFieldOf("held", false).forGetter(GuardState::held),
            Codec.INT.optionalFieldOf("max", 3).forGetter(GuardState::max),
            Codec.INT.fieldOf("stamina").forGetter(GuardState::stamina),
            Codec.INT.optionalFieldOf("regen_ticks", 40).forGetter(GuardState::regenTicks)
    ).apply(inst, GuardState::new));

    /** No charges left. */
    public boolean isExhausted() {
        return this.stamina <= 0;
    }

    /** The shield is held AND still has charges: it absorbs the blow. */
    public boolean isActive() {
        return this.held && !isExhausted();
    }

    /** Raise it; no change if it is already held. */
    public GuardState raise() {
        return this.held ? this : new GuardState(true, this.max, this.stamina, this.regenTicks);
    }

    /** Lower it; no change if it is not held. */
    public GuardState lower() {
        return this.held ? new GuardState(false, this.max, this.stamina, this.regenTicks) : this;
    }

    /**
     * Changes the maximum (never below 0), trimming the current charges if they exceed it.
     */
    public GuardState withMax(int newMax) {
        int clamped = Math.max(0, newMax);
        if (clamped == this.max) return this;
        // Charges are trimmed to the new cap. For example, 3 charges with a new max of 2 leave 2.
        return new GuardState(this.held, clamped, Math.min(this.stamina, clamped), this.regenTicks);
    }

    /** Blocks spending one charge. */
    public GuardState block(int regenInterval) {
        return block(regenInterval, 1);
    }

    /**
     * Spends {@code cost} charges (at least one); when exhausted the guard drops.
     * The regeneration counter restarts.
     */
    public GuardState block(int regenInterval, int cost) {
        // A cost below 1 counts as 1. Held drops once no charges remain, and stamina never goes
        // negative.
        int left = this.stamina - Math.max(1, cost);
        return new GuardState(this.held && left > 0, this.max,
                Math.max(0, left), Math.max(1, regenInterval));
    }

    /** Broken shield: all charges gone and the counter re-held for full cadence. */
    public GuardState breakGuard(int regenInterval) {
        return new GuardState(false, this.max, 0, Math.max(1, regenInterval));
    }

    /**
     * Recovers one charge every {@code regenInterval} ticks unless {@code regenPaused}.
     */
    public GuardState tick(int regenInterval, boolean regenPaused) {
        // With no capacity or a full guard, the counter is frozen.
        if (this.max <= 0 || this.stamina >= this.max) {
            return new GuardState(this.held, this.max, this.stamina, this.regenTicks);
        }
        if (regenPaused) return new GuardState(this.held, this.max, this.stamina, this.regenTicks);
        int counter = this.regenTicks - 1;
        if (counter > 0) return new GuardState(this.held, this.max, this.stamina, counter);
        // The counter restarts at the interval, never below 1. With regenTicks 1, a charge is
        // gained this tick.
        return new GuardState(this.held, this.max, this.stamina + 1, Math.max(1, regenInterval));
    }
}
