/*
 * Announces a combat event for one entity, identified by id: a strike that carries charge and
 * duration, a sweep, or a cancel. The static factories fill the fields each kind uses and set the
 * rest to zero. The codec writes id, kind, charge and duration in that order.
 */
package com.dorrivan.combat.net;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * Evento de combate de uma entidade: golpe, varrida ou cancelamento.
 */
public record CombatEventPayload(int entityId, Kind kind, float charge,
                                 int durationTicks) implements CustomPacketPayload {

    /**
     * A kind travels as its ordinal, so reordering or inserting constants changes which kind a
     * given number decodes to.
     */
    public enum Kind { STRIKE, SWEEP, CANCEL }

    public static final Type<CombatEventPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("cortescombat", "combat_event"));

    // Indices fora do intervalo viram CANCEL
    private static final StreamCodec<ByteBuf, Kind> KIND =
            ByteBufCodecs.idMapper(i -> i >= 0 && i < Kind.values().length ? Kind.values()[i] : Kind.CANCEL,
                    Enum::ordinal);

    public static final StreamCodec<RegistryFriendlyByteBuf, CombatEventPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, CombatEventPayload::entityId,
            KIND, CombatEventPayload::kind,
            ByteBufCodecs.FLOAT, CombatEventPayload::charge,
            ByteBufCodecs.VAR_INT, CombatEventPayload::durationTicks,
            CombatEventPayload::new);

    /** Golpe da entidade, com a carga e a duracao em ticks. */
    public static CombatEventPayload strike(int entityId, float charge, int durationTicks) {
        // Charge and duration are passed through unchanged, with no range check at this point.
        return new CombatEventPayload(entityId, Kind.STRIKE, charge, durationTicks);
    }

    /** Varrida da entidade. */
    public static CombatEventPayload sweep(int entityId) {
        // A sweep carries no charge or duration, so both are sent as 0, the same as for cancel.
        return new CombatEventPayload(entityId, Kind.SWEEP, 0f, 0);
    }

    /** Cancela o evento de combate da entidade. */
    public static CombatEventPayload cancel(int entityId) {
        return new CombatEventPayload(entityId, Kind.CANCEL, 0f, 0);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
