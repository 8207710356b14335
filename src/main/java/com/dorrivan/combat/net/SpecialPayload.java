package com.dorrivan.combat.net;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

/**
 * Cliente → servidor: se pulsó el botón del especial. Transporta el stack con el
 * que el servidor resuelve qué especial se dispara.
 */
public record SpecialPayload(ItemStack stack) implements CustomPacketPayload {

    public static final Type<SpecialPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("cortescombat", "special"));

    /**
     * The full item stack is encoded with the registry-aware codec, which is why this payload
     * needs a RegistryFriendlyByteBuf.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, SpecialPayload> STREAM_CODEC =
            StreamCodec.composite(
                    ItemStack.STREAM_CODEC, SpecialPayload::stack,
                    SpecialPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
