package com.dorrivan.combat.net;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * Cliente → servidor: la tecla del especial se pulsó o se soltó. Va aparte de
 * {@link SpecialPayload}, que es el disparo.
 */
public record SpecialHeldPayload(boolean held) implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<SpecialHeldPayload> TYPE =
            new CustomPacketPayload.Type<>(
                    ResourceLocation.fromNamespaceAndPath("cortescombat", "special_held"));

    /**
     * A single boolean per message: true on press, false on release.
     */
    public static final StreamCodec<ByteBuf, SpecialHeldPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.BOOL, SpecialHeldPayload::held,
            SpecialHeldPayload::new);

    @Override
    public CustomPacketPayload.Type<SpecialHeldPayload> type() {
        return TYPE;
    }
}
