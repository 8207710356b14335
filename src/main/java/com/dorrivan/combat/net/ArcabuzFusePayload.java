package com.dorrivan.combat.net;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * Estado do pavio e da recarga do arcabuz: se o pavio esta aceso, os ticks
 * do pavio, se a arma esta carregada e os ticks de recarga.
 */
public record ArcabuzFusePayload(boolean lit, int fuseTicks, boolean loaded, int reloadTicks) implements CustomPacketPayload {
    /**
     * Channel id; both sides must register the same namespace and path.
     */
    public static final Type<ArcabuzFusePayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("cortescombat", "arcabuz_fuse"));

    /**
     * Fields are written and read in exactly this order; reordering or inserting one breaks the
     * wire format between sides. VAR_INT keeps small tick counts to one byte, e.g. 40 ticks takes
     * a single byte.
     */
    public static final StreamCodec<ByteBuf, ArcabuzFusePayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.BOOL, ArcabuzFusePayload::lit,
            ByteBufCodecs.VAR_INT, ArcabuzFusePayload::fuseTicks,
            ByteBufCodecs.BOOL, ArcabuzFusePayload::loaded,
            ByteBufCodecs.VAR_INT, ArcabuzFusePayload::reloadTicks,
            ArcabuzFusePayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
