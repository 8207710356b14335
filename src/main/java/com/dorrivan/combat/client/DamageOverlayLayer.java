package com.dorrivan.combat.client;

import com.dorrivan.combat.config.ClientConfig;
import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.client.player.LocalPlayer;

/**
 * The red flash over the whole screen when the player is hurt. Strongest on the tick of the hit,
 * it fades out with the hurt ticks. Off with {@link ClientConfig#DAMAGE_FLASH}.
 */
public class DamageOverlayLayer implements LayeredDraw.Layer {

    /** Alpha of the flash on the tick of the hit. */
    private static final int MAX_ALPHA = 0x60;

    /** Hurt ticks a hit starts at; the flash fades over them. */
    private static final int HURT_TICKS = 10;

    /** The flash colour, 0xRRGGBB. */
    private static final int RED = 0xB00000;

    @Override
    public void render(GuiGraphics graphics, DeltaTracker delta) {
        if (!ClientConfig.DAMAGE_FLASH.get()) {
            return;
        }
        LocalPlayer player = Minecraft.getInstance().player;
        // No player means no world is loaded; zero hurt ticks mean no flash this frame.
        if (player == null || player.hurtTime <= 0) {
            return;
        }
        // Linear fade over the hurt ticks: hurtTime 10 of 10 is the full alpha, 5 of 10 half of it.
        float strength = Math.min(1f, (float) player.hurtTime / HURT_TICKS);
        // Even hurtTime 1 gives round(96 × 0.1) = 10, so every hurt tick draws something.
        int alpha = Math.round(MAX_ALPHA * strength);
        if (alpha <= 0) {
            return;
        }
        RenderSystem.enableBlend();
        // Alpha goes in the top byte of the ARGB colour, e.g. 0x60 gives 0x60B00000 over the whole
        // GUI.
        graphics.fill(0, 0, graphics.guiWidth(), graphics.guiHeight(), (alpha << 24) | RED);
        RenderSystem.disableBlend();
    }
}
