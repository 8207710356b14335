package com.dorrivan.combat.client;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;

/// Barra de carga debajo del punto de mira. Dos sprites (vacio y relleno) de 30x15; el relleno
/// se recorta en horizontal segun la carga. Ambos se dibujan con el tinte dado.
public final class ChargeBar {

    private static final ResourceLocation CHARGE = sprite("charge_bar");
    /**
     * The file name is spelled this way; the texture on disk has to match it.
     */
    private static final ResourceLocation CHARGE_EMPTY = sprite("charge_bar_emtpy");

    private static final int WIDTH = 30;
    private static final int HEIGHT = 15;
    /// Hueco entre el punto de mira y la primera barra.
    private static final int GAP = 9;
    /// Separacion vertical entre barras apiladas.
    private static final int STACK_GAP = 2;

    public static final int TINT_PLAIN = 0xFFFFFFFF;
    public static final int TINT_ARCANE = 0xFFC06BFF;

    private ChargeBar() {}

    /// @param ratio fraccion 0..1 de carga. 0 o menos no dibuja la barra.
    /// @param tint  color ARGB aplicado a ambos sprites (usar [TINT_PLAIN] sin tinte)
    /// @param slot  posicion en la pila; 0 es la mas cercana al punto de mira
    public static void render(GuiGraphics graphics, int centreX, int centreY, float ratio, int tint, int slot) {
        if (ratio <= 0f) return;

        int x = centreX - WIDTH / 2;
        // Each lower slot moves down by one bar plus the gap: 17 pixels per slot.
        int y = centreY + HudAnchor.crosshairReach() + GAP + slot * (HEIGHT + STACK_GAP);
        // ARGB is unpacked with >>> for alpha so the sign bit does not leak in.
        float alpha = ((tint >>> 24) & 0xFF) / 255F;
        float red = ((tint >> 16) & 0xFF) / 255F;
        float green = ((tint >> 8) & 0xFF) / 255F;
        float blue = (tint & 0xFF) / 255F;

        RenderSystem.enableBlend();

        graphics.setColor(red, green, blue, alpha);
        graphics.blit(CHARGE_EMPTY, x, y, WIDTH, HEIGHT, 0, 0, WIDTH, HEIGHT, WIDTH, HEIGHT);

        // At least 1 pixel is drawn while there is any charge; e.g. ratio 0.5 gives 15.
        int filled = Math.max(1, Math.round(WIDTH * Math.min(1f, ratio)));
        graphics.blit(CHARGE, x, y, filled, HEIGHT, 0, 0, filled, HEIGHT, WIDTH, HEIGHT);

        // Colour and blend are reset so later HUD drawing is not tinted.
        graphics.setColor(1f, 1f, 1f, 1f);
        RenderSystem.disableBlend();
    }

    private static ResourceLocation sprite(String name) {
        return ResourceLocation.fromNamespaceAndPath("cortescombat",
            "textures/gui/sprites/hud/" + name + ".png");
    }
}
