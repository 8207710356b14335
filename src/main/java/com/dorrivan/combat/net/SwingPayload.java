package com.dorrivan.combat.net;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * Cliente → servidor: se pulsó o se soltó el ataque. El servidor es la autoridad:
 * al soltar decide si el golpe sale y contra quién.
 *
 * @param entityId entidad apuntada, o {@link #NO_TARGET}
 * @param pressed  {@code true} al pulsar; {@code false} al soltar
 */
public record SwingPayload(int entityId, boolean pressed) implements CustomPacketPayload {

    /**
     * Id 0 marks no target, so an entity whose id is 0 cannot be aimed at through this payload.
     */
    public static final int NO_TARGET = 0;

    public static final Type<SwingPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("cortescombat", "swing"));

    public static final StreamCodec<RegistryFriendlyByteBuf, SwingPayload> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.VAR_INT, SwingPayload::entityId,
                    ByteBufCodecs.BOOL, SwingPayload::pressed,
                    SwingPayload::new);

    /**
     * Only the sentinel is checked here; whether the entity exists or is in reach is not.
     */
    public boolean hasTarget() {
        return entityId != NO_TARGET;
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
