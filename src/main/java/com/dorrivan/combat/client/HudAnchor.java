package com.dorrivan.combat.client;

import net.minecraft.client.gui.GuiGraphics;

/**
 * Where the combat HUD hangs: the screen centre and the crosshair's extent around it. Every HUD
 * piece measures from here, so the crosshair, the bars and the brackets line up.
 */
public final class HudAnchor {

    /** Edge of the crosshair sprite, in GUI pixels (vanilla's crosshair is 15×15). */
    public static final int CROSSHAIR_SIZE = 15;

    /** The most the crosshair grows on each side while aiming, in GUI pixels. */
    public static final int MAX_GROWTH = 2;

    private HudAnchor() {}

    /**
     * Integer division: on an odd width such as 427 the centre is 213, as vanilla places its own
     * crosshair.
     */
    public static int centreX(GuiGraphics graphics) {
        return graphics.guiWidth() / 2;
    }

    public static int centreY(GuiGraphics graphics) {
        // Same integer halving as centreX.
        return graphics.guiHeight() / 2;
    }

    /** Half the crosshair, from the centre to its last pixel at rest: 7 for a 15-pixel sprite. */
    public static int crosshairHalf() {
        return CROSSHAIR_SIZE / 2;
    }

    /**
     * How far the crosshair can reach from the centre, fully grown. Whatever sits next to the
     * crosshair starts past this, so growth never runs into it.
     */
    public static int crosshairReach() {
        // 9 with the current sizes: 7 for half the sprite plus 2 for growth.
        return crosshairHalf() + MAX_GROWTH;
    }
}
