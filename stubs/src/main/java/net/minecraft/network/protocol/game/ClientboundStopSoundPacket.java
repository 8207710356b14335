// Stand-in for Minecraft's ClientboundStopSoundPacket.
package net.minecraft.network.protocol.game;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;

/** Tells one client to stop a sound (null name: every sound of the source). */
public class ClientboundStopSoundPacket implements net.minecraft.network.protocol.Packet<ClientGamePacketListener> {
    private final ResourceLocation name;
    private final SoundSource source;

    public ClientboundStopSoundPacket(ResourceLocation name, SoundSource source) {
        this.name = name;
        this.source = source;
    }

    public ResourceLocation getName() { return name; }

    public SoundSource getSource() { return source; }

    @Override
    public void handle(ClientGamePacketListener handler) {
        handler.handleStopSoundEvent(this);
    }
}
