/*
 * Server-to-client parry message carrying whether the parry window is open and the cooldown value,
 * under the id cortescombat:parry_state.
 */
package com.dorrivan.combat.net;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * Servidor → cliente: estado del parry (ventana abierta + cooldown).
 */
public record ParryStatePayload(boolean active, int cooldown) implements CustomPacketPayload {

    public static final Type<ParryStatePayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("cortescombat", "parry_state"));

    /**
     * Writes active as a boolean, then cooldown as a VarInt. Reads follow the same order and build
     * the record through its constructor.
     */
    public static final StreamCodec<ByteBuf, ParryStatePayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.BOOL, ParryStatePayload::active,
            ByteBufCodecs.VAR_INT, ParryStatePayload::cooldown,
            ParryStatePayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
