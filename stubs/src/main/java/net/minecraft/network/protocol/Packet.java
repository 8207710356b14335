// Stand-in for Minecraft's Packet.
package net.minecraft.network.protocol;

/** A vanilla packet, handled by the listener ({@code T}) on the receiving side. */
public interface Packet<T> {
    void handle(T handler);
}
