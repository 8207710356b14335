// Stand-in for Minecraft's LocalPlayer.
package net.minecraft.client.player;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.chat.Component;

public class LocalPlayer extends AbstractClientPlayer {
    protected final Minecraft minecraft;
    public final ClientPacketListener connection;

    public LocalPlayer(Minecraft minecraft, ClientLevel level, ClientPacketListener connection, String name) {
        super(level, name);
        this.minecraft = minecraft;
        this.connection = connection;
    }

    /** The client moves its own player (by its motion, with gravity and drag); the server takes the result. */
    @Override
    public boolean isControlledByLocalInstance() { return true; }

    /** The sprint key: starts sprinting when the player may; true when it did. */
    public boolean pressSprint() {
        if (isSprinting() || !canStartSprinting()) return false;
        setSprinting(true);
        return true;
    }

    /** Not already sprinting, not crouching, not using an item. */
    private boolean canStartSprinting() {
        // Unlike Minecraft, hunger and blindness are not checked here; in Minecraft either one
        // stops a sprint from starting.
        return !isSprinting() && !isShiftKeyDown() && !isUsingItem() && !isSpectator();
    }

    /** Chat line, or the action bar when overlay. */
    public void displayClientMessage(Component message, boolean overlay) {
        if (overlay) {
            minecraft.gui.setOverlayMessage(message, false);
        } else {
            minecraft.gui.getChat().addMessage(message);
        }
    }
}
