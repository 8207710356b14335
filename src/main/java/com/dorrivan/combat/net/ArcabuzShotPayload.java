/*
 * Carries the entity ids hit by one arcabuz shot, using a hand-written codec because the payload
 * is a list of varying length. On the wire it is a VarInt count followed by that many VarInt ids.
 * Both the writer and the reader cap the count at MAX_TARGETS_IN_A_PACKET.
 */
package com.dorrivan.combat.net;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * Um tiro do arcabuz: a lista de ids das entidades atingidas. Na escrita e na
 * leitura a lista e cortada em MAX_TARGETS_IN_A_PACKET entradas.
 */
public record ArcabuzShotPayload(List<Integer> targets) implements CustomPacketPayload {
    /**
     * Upper bound on ids per packet: for a shot with 20 targets, only the first 16 in list order
     * are written.
     */
    public static final int MAX_TARGETS_IN_A_PACKET = 16;

    public static final Type<ArcabuzShotPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("cortescombat", "arcabuz_shot"));

    public static final StreamCodec<ByteBuf, ArcabuzShotPayload> STREAM_CODEC = StreamCodec.of(
            (buf, payload) -> {
                List<Integer> ids = payload.targets();
                int count = Math.min(ids.size(), MAX_TARGETS_IN_A_PACKET);
                // The count goes first so the reader knows how many VarInts follow.
                ByteBufCodecs.VAR_INT.encode(buf, count);
                for (int i = 0; i < count; i++) {
                    ByteBufCodecs.VAR_INT.encode(buf, ids.get(i));
                }
            },
            buf -> {
                int count = Math.min(ByteBufCodecs.VAR_INT.decode(buf), MAX_TARGETS_IN_A_PACKET);
                List<Integer> ids = new ArrayList<>(count);
                for (int i = 0; i < count; i++) {
                    ids.add(ByteBufCodecs.VAR_INT.decode(buf));
                }
                // List.copyOf gives an unmodifiable list, so code that receives the decoded
                // targets cannot change them.
                return new ArcabuzShotPayload(List.copyOf(ids));
            });

    @Override
    public Type<ArcabuzShotPayload> type() {
        return TYPE;
    }
}
