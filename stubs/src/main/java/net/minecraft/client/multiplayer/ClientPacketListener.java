// Stand-in for Minecraft's ClientPacketListener: the client's end of the connection to the server.
package net.minecraft.client.multiplayer;

import java.util.function.Consumer;
import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public class ClientPacketListener implements net.minecraft.network.protocol.game.ClientGamePacketListener {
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

    @Override
    public void handleSoundEvent(net.minecraft.network.protocol.game.ClientboundSoundPacket packet) {
        minecraft.level.playLocalSound(packet.getX(), packet.getY(), packet.getZ(), packet.getSound().value(),
                packet.getSource(), packet.getVolume(), packet.getPitch(), false);
    }

    @Override
    public void handleStopSoundEvent(net.minecraft.network.protocol.game.ClientboundStopSoundPacket packet) {
        for (net.minecraft.client.resources.sounds.SoundInstance sound : java.util.List.copyOf(minecraft.getSoundManager().getActive())) {
            if ((packet.getName() == null || packet.getName().equals(sound.getLocation()))
                    && (packet.getSource() == null || packet.getSource() == sound.getSource())) {
                minecraft.getSoundManager().stop(sound);
            }
        }
    }

    @Override
    public void handleSetEntityMotion(net.minecraft.network.protocol.game.ClientboundSetEntityMotionPacket packet) {
        net.minecraft.world.entity.Entity entity = minecraft.level.getEntity(packet.getId());
        if (entity != null) entity.setDeltaMovement(packet.getXa(), packet.getYa(), packet.getZa());
    }

    @Override
    public void handleBlockEntityData(net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket packet) {
        net.minecraft.world.level.block.entity.BlockEntity entity = minecraft.level.getBlockEntity(packet.getPos());
        if (entity != null) entity.onDataPacket(null, packet, minecraft.level.registryAccess());
    }
}
