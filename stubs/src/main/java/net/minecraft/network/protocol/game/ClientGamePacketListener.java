// Stand-in for Minecraft's ClientGamePacketListener.
package net.minecraft.network.protocol.game;

/** The client side of a game connection: what it does with each packet from the server. */
public interface ClientGamePacketListener {
    void handleSoundEvent(ClientboundSoundPacket packet);

    void handleStopSoundEvent(ClientboundStopSoundPacket packet);

    void handleSetEntityMotion(ClientboundSetEntityMotionPacket packet);

    void handleBlockEntityData(ClientboundBlockEntityDataPacket packet);
}
