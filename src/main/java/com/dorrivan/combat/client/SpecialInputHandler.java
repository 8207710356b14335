package com.dorrivan.combat.client;

import com.dorrivan.combat.attack.WeaponStats;
import com.dorrivan.combat.config.ServerConfig;
import com.dorrivan.combat.core.weapon.SpecialType;
import com.dorrivan.combat.enchant.CombatEnchantments;
import com.dorrivan.combat.guard.GuardStats;
import com.dorrivan.combat.item.CortesWeaponItem;
import com.dorrivan.combat.net.SpecialHeldPayload;
import com.dorrivan.combat.net.SpecialPayload;
import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.phys.HitResult;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.network.PacketDistributor;

import org.lwjgl.glfw.GLFW;

public final class SpecialInputHandler {
    /** Último estado del botón declarado al servidor; evita anunciar el mismo estado dos veces. */
    private static boolean lastSentHeld;

    private SpecialInputHandler() {
    }

    @SubscribeEvent
    public static void onMouseButton(InputEvent.MouseButton.Pre event) {
        // Only a right-button press starts a special; releases are caught by the per-tick
        // reconcile.
        if (event.getButton() != GLFW.GLFW_MOUSE_BUTTON_RIGHT) return;
        if (event.getAction() != GLFW.GLFW_PRESS) return;
        press();
    }

    private static void press() {
        Minecraft mc = Minecraft.getInstance();
        if (mc.getConnection() == null || mc.level == null) return;
        LocalPlayer player = mc.player;
        if (player == null || mc.screen != null || player.isSpectator()) return;
        if (player.isUsingItem()) return;
        // A click that hits a block or entity is left to normal interaction.
        if (mc.hitResult != null && mc.hitResult.getType() != HitResult.Type.MISS) return;

        afterTheWorldDeclined();
    }

    /**
     * Se llama cuando el clic derecho no apunta a nada del mundo; decide si el arma
     * en la mano lanza su especial y lo declara al servidor.
     */
    public static void afterTheWorldDeclined() {
        // Checks are repeated here because this method is public and may be called from outside
        // press.
        if (!ServerConfig.combatRework()) return;

        Minecraft mc = Minecraft.getInstance();
        if (mc.getConnection() == null || mc.level == null) return;
        LocalPlayer player = mc.player;
        if (player == null || mc.screen != null || player.isSpectator()) return;
        if (player.isUsingItem()) return;

        WeaponStats stats = WeaponStats.of(player.getMainHandItem());
        // Weapons without a special still proceed when they carry Pala Antimaterial.
        if (stats.special() == SpecialType.NONE && !orbGranted(player)) return;

        // El bloqueo prevalece sobre el especial: ambos usan el mismo botón.
        if (GuardStats.best(player).canGuard()) return;

        // The special is declared before the held state so the server sees the launch first.
        PacketDistributor.sendToServer(new SpecialPayload(player.getMainHandItem()));

        // Desde aquí el botón se declara sostenido.
        lastSentHeld = true;
        PacketDistributor.sendToServer(new SpecialHeldPayload(true));

        // El barrido y la estocada arrancan su animación en el cliente.
        if (stats.special() == SpecialType.MULTI_HIT && ClientCombatState.cooldownRatio() >= 1.0F) {
            ItemViewModel.onSweep();
        }
        if (stats.special() == SpecialType.LUNGE && ClientCombatState.cooldownRatio() >= 1.0F) {
            ClientCombatState.startLunge();
            // Desde este cliente: el lanzamiento se decidió aquí y aquí se arranca.
            int tier = player.getMainHandItem().getItem() instanceof CortesWeaponItem weapon
                    ? weapon.material().rank() : 0;
            // Retreat needs both crouching and the Retirada enchantment.
            boolean retreating = player.isShiftKeyDown()
                    && CombatEnchantments.level(player.level().registryAccess(),
                    player.getMainHandItem(), CombatEnchantments.RETIRADA) > 0;
            LungeMotion.begin(player, tier, retreating);
        }
    }

    /**
     * En cada tic se compara el botón derecho con lo último declarado al servidor.
     */
    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        reconcileWithTheButton();
        ClientArcabuzShot.drawIfArmed();
    }

    /** Devuelve si cambió de bando, que es lo único que vale un paquete. */
    public static boolean reconcileWithTheButton() {
        Minecraft mc = Minecraft.getInstance();
        Window window = mc.getWindow();
        // Read straight from GLFW each tick so a release missed by the event path is still
        // noticed.
        boolean down = InputLiveness.buttonIsDown(window != null,
                window != null && GLFW.glfwGetMouseButton(
                        window.getWindow(), GLFW.GLFW_MOUSE_BUTTON_RIGHT) != GLFW.GLFW_RELEASE);

        // Without a connection nothing is sent, and the held state resets to false so a later join
        // starts from released.
        if (mc.getConnection() == null || mc.level == null || mc.player == null) {
            lastSentHeld = false;
            return false;
        }
        // Only a change between held and released produces a packet.
        if (!InputLiveness.shouldSendHeldChange(lastSentHeld, down)) return false;
        lastSentHeld = down;
        PacketDistributor.sendToServer(new SpecialHeldPayload(down));
        return true;
    }

    private static boolean orbGranted(LocalPlayer player) {
        // Sin especial propio, el arma solo toma el botón si lleva Pala Antimaterial.
        if (player.level() == null) return false;
        return CombatEnchantments.level(player.level().registryAccess(),
                player.getMainHandItem(), CombatEnchantments.PALA_ANTIMATERIAL) > 0;
    }
}
