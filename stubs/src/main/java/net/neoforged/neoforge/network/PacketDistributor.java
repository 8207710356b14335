// Stand-in for NeoForge's PacketDistributor.
package net.neoforged.neoforge.network;

import io.netty.buffer.Unpooled;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.main.GameLog;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

/**
 * Sends payloads between the client and the integrated server. A payload crosses only through its
 * stream codec: it is written to a buffer, read back, and the copy is handed to the handler that
 * PayloadRegistrar holds for the receiving side. Only the local player's server twin has a client.
 */
public final class PacketDistributor {
    private PacketDistributor() {
    }

    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        Minecraft minecraft = Minecraft.getInstance();
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (minecraft == null || minecraft.player == null || server == null) return;
        ServerPlayer sender = null;
        for (ServerPlayer p : server.getPlayerList().getPlayers()) {
            if (p.getId() == minecraft.player.getId()) {
                sender = p;
                break;
            }
        }
        if (sender == null) return;
        for (CustomPacketPayload p : all(payload, payloads)) {
            deliver(p, PacketFlow.SERVERBOUND, sender, server.registryAccess());
        }
    }

    /** A payload reaching the server from that player's own connection: the launcher's stand-in for another player's client. */
    public static void receiveOnServer(ServerPlayer sender, CustomPacketPayload payload) {
        deliver(payload, PacketFlow.SERVERBOUND, sender, sender.level().registryAccess());
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft == null || minecraft.player == null || player == null) return;
        // Only the player this process's client plays has a connection to a client.
        if (player.getId() != minecraft.player.getId()) return;
        RegistryAccess registries = player.level().registryAccess();
        for (CustomPacketPayload p : all(payload, payloads)) {
            deliver(p, PacketFlow.CLIENTBOUND, minecraft.player, registries);
        }
    }

    public static void sendToPlayersInDimension(ServerLevel level, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        for (ServerPlayer p : new ArrayList<>(level.players())) sendToPlayer(p, payload, payloads);
    }

    public static void sendToPlayersNear(ServerLevel level, ServerPlayer excluded, double x, double y, double z, double radius,
                                         CustomPacketPayload payload, CustomPacketPayload... payloads) {
        for (ServerPlayer p : new ArrayList<>(level.players())) {
            if (p == excluded) continue;
            if (p.distanceToSqr(x, y, z) < radius * radius) sendToPlayer(p, payload, payloads);
        }
    }

    public static void sendToAllPlayers(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return;
        for (ServerPlayer p : new ArrayList<>(server.getPlayerList().getPlayers())) sendToPlayer(p, payload, payloads);
    }

    /** To the players that see the entity (every player in its level but itself). */
    public static void sendToPlayersTrackingEntity(Entity entity, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        if (!(entity.level() instanceof ServerLevel level)) throw new IllegalStateException("Cannot send clientbound payloads on the client");
        // Every player in the entity's level except the entity itself receives it, unlike
        // NeoForge, which sends only to players whose client tracks the entity.
        for (ServerPlayer p : new ArrayList<>(level.players())) {
            if (p != entity) sendToPlayer(p, payload, payloads);
        }
    }

    public static void sendToPlayersTrackingEntityAndSelf(Entity entity, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        if (!(entity.level() instanceof ServerLevel level)) throw new IllegalStateException("Cannot send clientbound payloads on the client");
        for (ServerPlayer p : new ArrayList<>(level.players())) sendToPlayer(p, payload, payloads);
    }

    private static List<CustomPacketPayload> all(CustomPacketPayload payload, CustomPacketPayload[] more) {
        List<CustomPacketPayload> list = new ArrayList<>();
        list.add(payload);
        if (more != null) list.addAll(List.of(more));
        return list;
    }

    private static void deliver(CustomPacketPayload payload, PacketFlow flow, Player receiver, RegistryAccess registries) {
        PayloadRegistrar.Entry<?> entry = PayloadRegistrar.entry(payload.type().id());
        if (entry == null) throw new IllegalStateException("Unknown payload " + payload.type().id() + ": it was never registered");
        if (entry.handler(flow) == null) {
            throw new IllegalStateException("Payload " + payload.type().id() + " may not be sent " + flow);
        }
        deliverTyped(entry, payload, flow, receiver, registries);
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void deliverTyped(PayloadRegistrar.Entry<T> entry, CustomPacketPayload payload,
                                                                     PacketFlow flow, Player receiver, RegistryAccess registries) {
        StreamCodec<? super RegistryFriendlyByteBuf, T> codec = entry.codec();
        // The payload is encoded and decoded in memory and handled at once on the calling thread,
        // unlike NeoForge, which sends the bytes over the connection and handles them when they
        // arrive.
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf(Unpooled.buffer(), registries);
        codec.encode(buffer, (T) payload);
        T received = codec.decode(buffer);
        if (buffer.isReadable()) {
            throw new IllegalStateException("Payload " + entry.type().id() + " left " + buffer.readableBytes() + " bytes unread");
        }
        GameLog.record("payload -> " + (flow == PacketFlow.CLIENTBOUND ? "client " : "server ") + entry.type().id());
        IPayloadHandler<T> handler = entry.handler(flow);
        handler.handle(received, new Context(receiver, flow, registries));
    }

    private static final org.slf4j.Logger LOGGER = org.slf4j.LoggerFactory.getLogger(PacketDistributor.class);

    /** The context of one received payload. */
    private record Context(Player player, PacketFlow flow, RegistryAccess registries) implements IPayloadContext {
        @Override
        public void reply(CustomPacketPayload payload) {
            if (flow == PacketFlow.SERVERBOUND) {
                if (player instanceof ServerPlayer sp) sendToPlayer(sp, payload);
            } else {
                sendToServer(payload);
            }
        }

        @Override
        public CompletableFuture<Void> enqueueWork(Runnable task) {
            // The task runs at once on the calling thread, unlike NeoForge, which schedules it on
            // the receiving side's main thread; a thrown RuntimeException is logged and returned
            // as a failed future.
            try {
                task.run();
                return CompletableFuture.completedFuture(null);
            } catch (RuntimeException e) {
                LOGGER.error("Failed to process a payload's work", e);
                return CompletableFuture.failedFuture(e);
            }
        }

        @Override
        public <T> CompletableFuture<T> enqueueWork(Supplier<T> task) {
            try {
                return CompletableFuture.completedFuture(task.get());
            } catch (RuntimeException e) {
                LOGGER.error("Failed to process a payload's work", e);
                return CompletableFuture.failedFuture(e);
            }
        }
    }
}
