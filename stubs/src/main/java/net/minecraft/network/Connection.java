// Stand-in for Minecraft's Connection.
package net.minecraft.network;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.network.protocol.Packet;

/** One end of a connection: packets sent through it are handed to the receiver given by the launcher. */
public class Connection {
    private final List<Packet<?>> sent = new ArrayList<>();
    private Consumer<Packet<?>> receiver;

    public Connection() {
    }

    public Connection(Consumer<Packet<?>> receiver) {
        this.receiver = receiver;
    }

    public void setReceiver(Consumer<Packet<?>> receiver) {
        this.receiver = receiver;
    }

    public void send(Packet<?> packet) {
        if (receiver != null) {
            receiver.accept(packet);
        } else {
            sent.add(packet);
        }
    }

    /** Packets sent while nobody was receiving. */
    public List<Packet<?>> drainSent() {
        List<Packet<?>> out = new ArrayList<>(sent);
        sent.clear();
        return out;
    }

    public boolean isConnected() {
        // Always true in this stub; Minecraft reports whether the channel is open.
        return true;
    }
}
