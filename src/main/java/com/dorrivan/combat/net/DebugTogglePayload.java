/*
 * Carries five independent debug switches as booleans, written one byte each in the order cone,
 * hud, trace, dump, input.
 */
package com.dorrivan.combat.net;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * Flags de depuracao: cone, HUD, trace, dump e input.
 */
public record DebugTogglePayload(boolean cone, boolean hud, boolean trace, boolean dump, boolean input)
        implements CustomPacketPayload {
    public static final Type<DebugTogglePayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("cortescombat", "debug_toggle"));

    /**
     * Every packet carries all five flags, not only the one that changed. A new flag needs both a
     * record component and a codec line in the same position.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, DebugTogglePayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.BOOL, DebugTogglePayload::cone,
            ByteBufCodecs.BOOL, DebugTogglePayload::hud,
            ByteBufCodecs.BOOL, DebugTogglePayload::trace,
            ByteBufCodecs.BOOL, DebugTogglePayload::dump,
            ByteBufCodecs.BOOL, DebugTogglePayload::input,
            DebugTogglePayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
