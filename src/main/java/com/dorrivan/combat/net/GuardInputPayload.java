/*
 * Reports a single flag saying whether the player is holding guard, encoded as one boolean byte.
 */
package com.dorrivan.combat.net;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * Informa se o jogador esta segurando a guarda.
 */
public record GuardInputPayload(boolean holding) implements CustomPacketPayload {
    public static final Type<GuardInputPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("cortescombat", "guard_input"));

    /**
     * Pressing and releasing guard are two separate packets, one with true and one with false. The
     * payload holds no timing or sequence information, only the current state.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, GuardInputPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.BOOL, GuardInputPayload::holding,
            GuardInputPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
