// Stand-in for NeoForge's PayloadRegistrar.
package net.neoforged.neoforge.network.registration;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

/** Binds payload types to their stream codec and to the handler on each receiving side. */
public class PayloadRegistrar {
    private static final Map<ResourceLocation, Entry<?>> ENTRIES = new ConcurrentHashMap<>();

    /**
     * Version and optional are only stored in each entry here; NeoForge checks them against the
     * other side when a connection is negotiated.
     */
    private final String version;
    private final boolean optional;

    public PayloadRegistrar(String version) {
        this(version, false);
    }

    private PayloadRegistrar(String version, boolean optional) {
        this.version = version;
        this.optional = optional;
    }

    /** A registrar for another network version. */
    public PayloadRegistrar versioned(String version) {
        return new PayloadRegistrar(version, optional);
    }

    /** A registrar whose payloads the other side may lack. */
    public PayloadRegistrar optional() {
        return new PayloadRegistrar(version, true);
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToClient(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        return add(type, codec, handler, null);
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToServer(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        return add(type, codec, null, handler);
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playBidirectional(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        return add(type, codec, handler, handler);
    }

    private <T extends CustomPacketPayload> PayloadRegistrar add(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> clientHandler, IPayloadHandler<T> serverHandler) {
        // A second registration of the same id (the mod loaded again in one process) replaces the first.
        ENTRIES.put(type.id(), new Entry<>(type, codec, clientHandler, serverHandler, version, optional));
        return this;
    }

    /** Every registered payload. */
    public static Collection<Entry<?>> entries() {
        return List.copyOf(ENTRIES.values());
    }

    /** The registration of a payload id, or null. */
    public static Entry<?> entry(ResourceLocation id) {
        return ENTRIES.get(id);
    }

    /**
     * One payload type: its codec, and its handler when received on the client
     * ({@code clientHandler}) and on the server ({@code serverHandler}); null where it may not go.
     */
    public record Entry<T extends CustomPacketPayload>(
            CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec,
            IPayloadHandler<T> clientHandler,
            IPayloadHandler<T> serverHandler,
            String version,
            boolean optional) {

        public IPayloadHandler<T> handler(PacketFlow flow) {
            return flow == PacketFlow.CLIENTBOUND ? clientHandler : serverHandler;
        }
    }
}
