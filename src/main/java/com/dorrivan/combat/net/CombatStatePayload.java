/*
 * Holds a snapshot of one player's combat meters: the charge and cooldown ratios, current and
 * maximum guard stamina, whether guard is held, and special charge. StreamCodec.composite packs it
 * as six fields in declaration order.
 */
package com.dorrivan.combat.net;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * Estado de combate do jogador: carga, recarga, estamina da guarda, se a
 * guarda esta segurada e a carga do SPECIAL.
 */
public record CombatStatePayload(float chargeRatio, float cooldownRatio,
                                 int guardStamina, int guardMax, boolean guardHeld,
                                 float specialCharge) implements CustomPacketPayload {
    public static final Type<CombatStatePayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("cortescombat", "combat_state"));

    /**
     * Stamina and its maximum are VarInts, so values from 0 to 127 take one byte each. The two
     * ratios and the special charge are fixed four-byte floats.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, CombatStatePayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.FLOAT, CombatStatePayload::chargeRatio,
            ByteBufCodecs.FLOAT, CombatStatePayload::cooldownRatio,
            ByteBufCodecs.VAR_INT, CombatStatePayload::guardStamina,
            ByteBufCodecs.VAR_INT, CombatStatePayload::guardMax,
            ByteBufCodecs.BOOL, CombatStatePayload::guardHeld,
            ByteBufCodecs.FLOAT, CombatStatePayload::specialCharge,
            CombatStatePayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
