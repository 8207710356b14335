// Stand-in for Minecraft's ClientPacketListener: the client's end of the connection to the server.
package net.minecraft.client.multiplayer;

import java.util.function.Consumer;
import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public class ClientPacketListener {
    private final Minecraft minecraft;
    private final Consumer<CustomPacketPayload> toServer;

    /** toServer carries each payload the client sends to the server side. */
    public ClientPacketListener(Minecraft minecraft, Consumer<CustomPacketPayload> toServer) {
        this.minecraft = minecraft;
        this.toServer = toServer;
    }

    public void send(CustomPacketPayload payload) {
        toServer.accept(payload);
    }

    public ClientLevel getLevel() {
        return minecraft.level;
    }
}
