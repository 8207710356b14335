package com.dorrivan.combat.client;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;

/// La cruceta del combate: el sprite de la cruceta de vanilla, teñido con el color del último
/// golpe, agrandado mientras se apunta y desplazado por la sacudida.
public final class CrosshairSprites {

    /// El sprite de vanilla, 15x15.
    private static final ResourceLocation CROSSHAIR =
        ResourceLocation.withDefaultNamespace("textures/gui/sprites/hud/crosshair.png");

    private CrosshairSprites() {}

    /// @param growth 0..1; a 1 la cruceta crece [HudAnchor#MAX_GROWTH] pixeles por lado
    /// @param shakeX desplazamiento horizontal en pixeles de GUI
    /// @param shakeY desplazamiento vertical en pixeles de GUI
    /// @param rgb    color 0xRRGGBB
    public static void render(GuiGraphics graphics, int cx, int cy, float growth,
                              float shakeX, float shakeY, int rgb) {
        // Growth is rounded to whole pixels so the sprite never lands between pixels.
        int grow = Math.round(Math.max(0f, Math.min(1f, growth)) * HudAnchor.MAX_GROWTH);
        // E.g. growth 0.5 gives grow 1 and size 17; growth 1 gives grow 2 and size 19.
        int size = HudAnchor.CROSSHAIR_SIZE + 2 * grow;
        // The corner moves out by grow so the sprite stays centred as it widens; the shake is
        // rounded to whole pixels as well.
        int x = cx - HudAnchor.crosshairHalf() - grow + Math.round(shakeX);
        int y = cy - HudAnchor.crosshairHalf() - grow + Math.round(shakeY);

        // Channels become 0..1 floats for setColor; the top byte of rgb is ignored and alpha is
        // fixed at 1.
        float r = ((rgb >> 16) & 0xFF) / 255F;
        float g = ((rgb >> 8) & 0xFF) / 255F;
        float b = (rgb & 0xFF) / 255F;

        RenderSystem.enableBlend();
        graphics.setColor(r, g, b, 1f);
        // The whole 15x15 sprite is stretched over the grown size.
        graphics.blit(CROSSHAIR, x, y, size, size, 0, 0,
            HudAnchor.CROSSHAIR_SIZE, HudAnchor.CROSSHAIR_SIZE, HudAnchor.CROSSHAIR_SIZE, HudAnchor.CROSSHAIR_SIZE);
        // Colour and blend are reset so later HUD drawing is not tinted.
        graphics.setColor(1f, 1f, 1f, 1f);
        RenderSystem.disableBlend();
    }
}
