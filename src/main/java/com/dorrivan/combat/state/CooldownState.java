package com.dorrivan.combat.state;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

/**
 * live cooldown as a fixed-length bar: how much the weapon has spent,
 * drives the cast bar. When it reaches zero you can attack.
 */
public record CooldownState(int ticksRemaining) {

    public static final CooldownState READY = new CooldownState(0);

    public static final Codec<CooldownState> CODEC = RecordCodecBuilder.create(inst -> inst.group(
            Codec.INT.fieldOf("ticks_remaining").forGetter(CooldownState::ticksRemaining)
    ).apply(inst, CooldownState::new));

    public boolean isReady() {
        return this.ticksRemaining <= 0;
    }

    /** 0 at the start of the cooldown, 1 when it's ready. It drives the bar. */
    public float ratio(int attackInterval) {
        // A zero or negative interval shows the bar as full.
        if (attackInterval <= 0) return 1f;
        // For example, 5 ticks remaining of 20 gives 0.75. Anything above the interval clamps to
        // 0.
        return 1f - Math.min(1f, (float) this.ticksRemaining / (float) attackInterval);
    }

    /** I start counting: it takes attackInterval ticks to recover. */
    public CooldownState start(int attackInterval) {
        return new CooldownState(attackInterval);
    }

    /** Devuelve ticks de la recarga, sin bajar de cero. */
    public CooldownState refund(int ticks) {
        // Refunds of zero or less leave the state unchanged.
        if (ticks <= 0) return this;
        return new CooldownState(Math.max(0, this.ticksRemaining - ticks));
    }

    public CooldownState tick() {
        // Zero or negative values collapse to READY instead of counting further down.
        return this.ticksRemaining > 0 ? new CooldownState(this.ticksRemaining - 1) : READY;
    }
}
