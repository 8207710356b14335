/*
 * Asks for a sound, named by a string, to be played at the given pitch after a delay counted in
 * ticks.
 */
package com.dorrivan.combat.net;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * Um som a tocar com o pitch dado, atrasado em delayTicks ticks.
 */
public record DelayedSoundPayload(String sound, float pitch, int delayTicks) implements CustomPacketPayload {
    public static final Type<DelayedSoundPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("cortescombat", "delayed_sound"));

    /**
     * The sound name is a length-prefixed UTF-8 string and is not checked against any sound
     * registry here. Pitch is a float and the delay is a VarInt.
     */
    public static final StreamCodec<ByteBuf, DelayedSoundPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8, DelayedSoundPayload::sound,
            ByteBufCodecs.FLOAT, DelayedSoundPayload::pitch,
            ByteBufCodecs.VAR_INT, DelayedSoundPayload::delayTicks,
            DelayedSoundPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
