// Stand-in for Minecraft's ServerGamePacketListenerImpl: no network; packets sent to the player are
// recorded and queued for the launcher to hand to the client.
package net.minecraft.server.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.main.GameLog;
import net.minecraft.network.protocol.Packet;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl {
    public final ServerPlayer player;
    private final MinecraftServer server;
    private final List<Packet<?>> sent = new ArrayList<>();

    public ServerGamePacketListenerImpl(MinecraftServer server, ServerPlayer player) {
        this.server = server;
        this.player = player;
    }

    public ServerPlayer getPlayer() { return player; }

    public void send(Packet<?> packet) {
        GameLog.record("packet -> " + player.getName().getString() + " " + packet.getClass().getSimpleName());
        sent.add(packet);
    }

    /** The packets sent since the last call, in order. */
    public List<Packet<?>> drainSent() {
        List<Packet<?>> out = new ArrayList<>(sent);
        sent.clear();
        return out;
    }
}
