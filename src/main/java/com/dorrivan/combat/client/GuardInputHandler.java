package com.dorrivan.combat.client;

import com.dorrivan.combat.config.ServerConfig;
import com.dorrivan.combat.guard.GuardHandler;
import com.dorrivan.combat.guard.GuardStats;
import com.dorrivan.combat.net.GuardInputPayload;
import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.network.PacketDistributor;

import org.lwjgl.glfw.GLFW;

/**
 * La guardia con el botón derecho: al apretarlo con un escudo o un arma que cubre se levanta, al
 * soltarlo se baja. El cliente la predice para no esperar al servidor, y el servidor la corrige.
 */
public final class GuardInputHandler {

    /** La guardia que el cliente da por levantada. */
    private static boolean predicted;

    private GuardInputHandler() {}

    @SubscribeEvent
    public static void onMouseButton(InputEvent.MouseButton.Pre event) {
        // Other buttons pass through, and the event is never cancelled, so vanilla still sees the
        // right click.
        if (event.getButton() != GLFW.GLFW_MOUSE_BUTTON_RIGHT) return;
        // With no connection there is no server to tell.
        if (Minecraft.getInstance().getConnection() == null) return;

        if (event.getAction() == GLFW.GLFW_PRESS) {
            press(Minecraft.getInstance());
        } else if (event.getAction() == GLFW.GLFW_RELEASE) {
            // A release skips the checks of press, so the guard comes down even if the item or
            // screen changed meanwhile.
            lower("release");
        }
    }

    private static void press(Minecraft mc) {
        // With the rework off, no guard is predicted or sent.
        if (!ServerConfig.combatRework()) return;
        LocalPlayer player = mc.player;
        // An open screen takes the click, so no guard is raised behind it.
        if (player == null || mc.level == null || mc.screen != null || player.isSpectator()) return;
        // Only a guard item raises the guard; any other right click is left to the special and to
        // vanilla.
        if (!GuardStats.best(player).canGuard()) return;
        // Eating or drinking keeps the guard down, as on the server.
        if (GuardHandler.isEating(player)) return;
        // With no stamina left the server would refuse it, so nothing is predicted.
        if (ClientCombatState.guardStamina() <= 0) {
            debug("guardia RECHAZADA: sin aguante");
            return;
        }
        // Set before the packet, so predictedHolding() reads true right away.
        predicted = true;
        debug("guardia ARRIBA");
        PacketDistributor.sendToServer(new GuardInputPayload(true));
    }

    private static void lower(String reason) {
        // Only a raised guard is lowered, so a release that was never ours sends nothing.
        if (!predicted) return;
        predicted = false;
        debug("guardia ABAJO: " + reason);
        PacketDistributor.sendToServer(new GuardInputPayload(false));
    }

    /**
     * Catches a release that never arrived: the guard is predicted up but the right button reads
     * up. Returns whether it lowered the guard.
     */
    public static boolean reconcileWithTheButton() {
        Minecraft mc = Minecraft.getInstance();
        // Without a connection there is nobody to tell; the prediction just resets.
        if (mc.getConnection() == null || mc.player == null) {
            predicted = false;
            return false;
        }
        // Lowers only when the guard is predicted up and the button reads released.
        if (!InputLiveness.shouldLowerGuard(predicted, buttonIsPhysicallyDown())) return false;
        lower("release perdido (el boton ya no esta apretado)");
        return true;
    }

    /**
     * The server's word on the guard. A guard it reports down (broken, out of stamina, refused)
     * drops the prediction; one it reports up is taken only while the button is still held.
     */
    public static void acceptServerState(boolean held) {
        if (!held) {
            if (predicted) debug("guardia ABAJO por el servidor");
            predicted = false;
        } else if (buttonIsPhysicallyDown()) {
            // An up state while the button is released is ignored, so a late server echo cannot
            // raise the guard after a release.
            predicted = true;
        }
    }

    public static boolean predictedHolding() {
        // While the rework is off the prediction reads false, even if a stale value remains.
        if (!ServerConfig.combatRework()) return false;
        return predicted;
    }

    public static boolean buttonDownForDebug() {
        return buttonIsPhysicallyDown();
    }

    private static boolean buttonIsPhysicallyDown() {
        Window window = Minecraft.getInstance().getWindow();
        // Any state other than GLFW_RELEASE counts as down; without a window the answer comes from
        // InputLiveness.
        return InputLiveness.buttonIsDown(window != null,
                window != null && GLFW.glfwGetMouseButton(
                        window.getWindow(), GLFW.GLFW_MOUSE_BUTTON_RIGHT) != GLFW.GLFW_RELEASE);
    }

    private static void debug(String message) {
        com.dorrivan.combat.CombatTrace.client(message);
    }
}
