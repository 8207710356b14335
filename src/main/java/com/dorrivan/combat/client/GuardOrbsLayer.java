package com.dorrivan.combat.client;

import com.dorrivan.combat.guard.GuardStats;
import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.client.player.LocalPlayer;

/**
 * Los orbes de aguante de la guardia, en fila encima de la cruceta: uno por carga máxima, llenos
 * los que quedan. Con la guardia arriba brillan más.
 *
 * <p>Solo se dibujan con un objeto que cubre en la mano, con el HUD visible.</p>
 */
public class GuardOrbsLayer implements LayeredDraw.Layer {

    /** Lado de un orbe, en píxeles de GUI. */
    private static final int ORB_SIZE = 4;
    /** Hueco entre orbes. */
    private static final int ORB_GAP = 2;
    /** Hueco entre la cruceta y la fila de orbes. */
    private static final int GAP = 4;

    private static final int FULL_RGB = 0xFFFFFF;
    private static final int EMPTY_RGB = 0x404040;
    /** Alfa de un orbe lleno con la guardia arriba, y bajada. */
    private static final int HELD_ALPHA = 0xFF;
    private static final int IDLE_ALPHA = 0x90;

    @Override
    public void render(GuiGraphics graphics, DeltaTracker delta) {
        if (!ClientDebugFlags.hudVisible()) {
            return;
        }
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc.player;
        if (player == null || mc.options.hideGui || player.isSpectator()) {
            return;
        }
        // Only while something that guards is held; with no guard the stamina means nothing.
        if (!GuardStats.best(player).canGuard()) {
            return;
        }

        int max = ClientCombatState.guardMax();
        // Clamped to 0..max so stamina never lights more orbs than are drawn.
        int stamina = Math.max(0, Math.min(max, ClientCombatState.guardStamina()));
        // The held alpha applies only to full orbs; empty ones always use the idle alpha.
        int alpha = ClientCombatState.guardHeld() ? HELD_ALPHA : IDLE_ALPHA;

        // E.g. max 3 gives 3×4 + 2×2 = 16 pixels; max 0 gives -2, and the loop draws nothing.
        int width = max * ORB_SIZE + (max - 1) * ORB_GAP;
        // Centred by integer halving, e.g. 16 pixels wide starts 8 left of the centre.
        int x = HudAnchor.centreX(graphics) - width / 2;
        // Above the crosshair, mirroring the charge bars below it.
        int y = HudAnchor.centreY(graphics) - HudAnchor.crosshairReach() - GAP - ORB_SIZE;

        RenderSystem.enableBlend();
        for (int i = 0; i < max; i++) {
            // Filled from the left: stamina 2 of 3 lights the first two.
            int colour = i < stamina ? (alpha << 24) | FULL_RGB : (IDLE_ALPHA << 24) | EMPTY_RGB;
            int ox = x + i * (ORB_SIZE + ORB_GAP);
            graphics.fill(ox, y, ox + ORB_SIZE, y + ORB_SIZE, colour);
        }
        RenderSystem.disableBlend();
    }
}
