/*
 * Sends one CombatFeedback value as a single VarInt holding its ordinal, and on read turns that
 * number back into a value through CombatFeedback.byId.
 */
package com.dorrivan.combat.net;

import com.dorrivan.combat.core.CombatFeedback;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * Um tipo de feedback de combate, enviado pelo seu indice.
 */
public record CombatFeedbackPayload(CombatFeedback kind) implements CustomPacketPayload {
    public static final Type<CombatFeedbackPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("cortescombat", "combat_feedback"));

    /**
     * The ordinal and byId must agree on numbering, so the order of the enum's constants is part
     * of the wire format.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, CombatFeedbackPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.idMapper(CombatFeedback::byId, CombatFeedback::ordinal), CombatFeedbackPayload::kind,
            CombatFeedbackPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
