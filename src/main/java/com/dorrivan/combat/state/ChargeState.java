/*
 * Counts how long a strike has been charged: advance adds one tick and marks it held, reset
 * returns EMPTY, and the codec stores both fields.
 */
package com.dorrivan.combat.state;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

/**
 * Carga del golpe: ticks sostenidos y si se mantiene pulsado.
 */
public record ChargeState(int ticks, boolean holding) {

    public static final ChargeState EMPTY = new ChargeState(0, false);

    /**
     * Both keys are required, so data missing either one fails to decode.
     */
    public static final Codec<ChargeState> CODEC = RecordCodecBuilder.create(inst -> inst.group(
            Codec.INT.fieldOf("ticks").forGetter(ChargeState::ticks),
            Codec.BOOL.fieldOf("holding").forGetter(ChargeState::holding)
    ).apply(inst, ChargeState::new));

    /**
     * Always sets holding to true, so only reset clears it.
     */
    public ChargeState advance() {
        return new ChargeState(this.ticks + 1, true);
    }

    public ChargeState reset() {
        return EMPTY;
    }
}
