/*
 * Describes one camera shake by its world origin, its strength in degrees, its length in ticks and
 * its reach, and serializes it as a single record with StreamCodec.composite.
 */
package com.dorrivan.combat.net;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * Abalo de câmera com origem em (x, y, z): intensidade em graus, duração em
 * ticks e alcance.
 */
public record CameraShakePayload(double x, double y, double z, float degrees, int ticks,
                                 float reach) implements CustomPacketPayload {
    public static final Type<CameraShakePayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("cortescombat", "camera_shake"));

    /**
     * Fields go on the wire in the listed order: three doubles for the origin, a float for
     * degrees, a VarInt for ticks and a float for reach. Reader and writer share this order, so
     * reordering these lines changes the format.
     */
    public static final StreamCodec<ByteBuf, CameraShakePayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.DOUBLE, CameraShakePayload::x,
            ByteBufCodecs.DOUBLE, CameraShakePayload::y,
            ByteBufCodecs.DOUBLE, CameraShakePayload::z,
            ByteBufCodecs.FLOAT, CameraShakePayload::degrees,
            ByteBufCodecs.VAR_INT, CameraShakePayload::ticks,
            ByteBufCodecs.FLOAT, CameraShakePayload::reach,
            CameraShakePayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
