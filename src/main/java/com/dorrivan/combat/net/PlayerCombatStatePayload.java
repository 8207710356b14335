package com.dorrivan.combat.net;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * Servidor → cliente: estado de combate de UN jugador. Cada cliente alimenta con
 * esto la {@code RemotePoseStates} con la que pinta la pose de ese jugador.
 */
public record PlayerCombatStatePayload(PlayerCombatState state) implements CustomPacketPayload {

    public static final Type<PlayerCombatStatePayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("cortescombat", "player_combat_state"));

    /**
     * Encoding is delegated to PlayerCombatState so this record and its codec share one field
     * order.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, PlayerCombatStatePayload> STREAM_CODEC =
            StreamCodec.of(
                    (buf, payload) -> PlayerCombatState.encode(buf, payload.state()),
                    buf -> new PlayerCombatStatePayload(PlayerCombatState.decode(buf)));

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
