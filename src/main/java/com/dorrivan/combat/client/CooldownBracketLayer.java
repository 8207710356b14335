package com.dorrivan.combat.client;

import com.dorrivan.combat.attack.MaceAir;
import com.dorrivan.combat.attack.WeaponStats;
import com.dorrivan.combat.core.weapon.ReachProfile;
import com.dorrivan.combat.enchant.CombatEnchantments;
import com.dorrivan.combat.item.WeaponKinds;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.List;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.client.player.LocalPlayer;

/**
 * The cooldown gauge: a horizontal bar on each side of the crosshair that fills
 * outward with the attack cooldown, plus the bracket glyphs at the edge of the
 * weapon's reach cone.
 *
 * <p>Drawn only while the HUD flag is on, the GUI is shown, the player is not a
 * spectator and the held weapon's kind fights ({@link WeaponKinds#fights}).
 * Layout comes from {@link ConeGauge}; bar alpha from {@link ConeGauge#barAlpha}.</p>
 */
public class CooldownBracketLayer implements LayeredDraw.Layer {

    private static final int BAR_THICKNESS = 2;

    @Override
    public void render(GuiGraphics graphics, DeltaTracker delta) {
        if (!ClientDebugFlags.hudVisible()) {
            return;
        }
        LocalPlayer player = Minecraft.getInstance().player;
        // Hidden GUI and spectator mode suppress the gauge just as they suppress the vanilla HUD.
        if (player == null || Minecraft.getInstance().options.hideGui || player.isSpectator()) {
            return;
        }

        // Only for weapon kinds that fight.
        if (!WeaponKinds.fights(com.dorrivan.combat.attack.WeaponStats
                .of(player.getMainHandItem()).profile())) {
            return;
        }

        int centreX = HudAnchor.centreX(graphics);
        int centreY = HudAnchor.centreY(graphics);

        // Layout from the displayed reach cone, shared with the bracket glyphs.
        ReachProfile live = MaceAir.displayedFor(
                com.dorrivan.combat.attack.WeaponStats.of(player.getMainHandItem()), player,
                com.dorrivan.combat.enchant.CombatEnchantments.barredorLevel(player));
        // The geometry is recomputed every frame, so FOV, window resize and weapon changes apply
        // at once.
        ConeGauge.Geometry geometry = ConeGauge.geometry(
                live.horizontalAngle(), graphics.guiWidth(), graphics.guiHeight(),
                Minecraft.getInstance().options.fov().get(),
                HudAnchor.crosshairReach());

        // Cooldown fraction in, fill amount out.
        float ratio = clamp01(ClientCombatState.cooldownRatio());

        // Same colour as the crosshair.
        int rgb = CrosshairFeedback.rgb();

        // Blending must be on for the per-cell alpha to show. It is turned off again so that later
        // layers are not affected.
        RenderSystem.enableBlend();
        drawBar(graphics, centreX, centreY, geometry, ratio, rgb, -1); // left of the crosshair
        drawBar(graphics, centreX, centreY, geometry, ratio, rgb, 1);  // right of it
        drawBrackets(graphics, centreX, centreY, geometry.halfSpan(), rgb);
        RenderSystem.disableBlend();
    }

    private static float clamp01(float v) {
        return Math.max(0f, Math.min(1f, v));
    }

    /** One side's bar. All alpha math lives in {@link ConeGauge#barAlpha}. */
    private static void drawBar(GuiGraphics g, int cx, int cy, ConeGauge.Geometry geometry,
                                float ratio, int rgb, int side) {
        int span = geometry.barLength();
        if (span <= 0) {
            return; // no room between the crosshair and the bracket
        }
        // Example: a span of 40 with a ratio of 0.5 gives 20 filled cells, counted outward from
        // the crosshair.
        int filled = Math.round(span * ratio);
        int y = cy - BAR_THICKNESS / 2;
        // The +1 keeps the first cell off the crosshair's own last pixel. Side −1 mirrors the
        // layout leftward.
        int base = cx + side * (geometry.barOuter() + 1); // starts next to the crosshair
        for (int i = 0; i < span; i++) {
            int a = ConeGauge.barAlpha(i, span, filled);
            // Transparent cells, which include the ones past the fill and the ramp's zero start,
            // are skipped without drawing.
            if (a <= 0) {
                continue;
            }
            int x = base + side * i;
            g.fill(x, y, x + 1, y + BAR_THICKNESS, (a << 24) | rgb);
        }
    }

    /**
     * The bracket glyphs on both sides, drawn run by run from {@link BracketMask}.
     * Horizontally they are placed by the sprite anchors at {@code halfSpan} from
     * the centre; vertically they are centred on the crosshair. They do not
     * depend on the cooldown.
     */
    private static void drawBrackets(GuiGraphics g, int cx, int cy, int halfSpan, int rgb) {
        List<BracketMask.Run> runs = BracketMask.runs();
        BracketMask.Anchors anchors = BracketMask.anchors();
        // An anchor of −1 marks the case where no anchor column was found in the mask.
        if (runs.isEmpty() || anchors.left() == BracketMask.NO_INK) {
            return; // no mask data — nothing to draw
        }
        float presence = ConeGauge.bracketAlpha();
        int height = BracketMask.height();
        int top = cy - height / 2;
        // Subtracting the anchor column places that sprite column exactly at halfSpan from the
        // centre.
        int leftAnchor = cx - halfSpan - anchors.left();
        int rightAnchor = cx + halfSpan - anchors.right();
        for (BracketMask.Run run : runs) {
            int y = top + run.y();
            int leftX = leftAnchor + run.leftX();
            int rightX = rightAnchor + run.rightX();
            // The run's own coverage, scaled by the brackets' presence.
            float alpha = BracketMask.normalised(run.alpha());
            g.fill(leftX, y, leftX + run.width(), y + 1, pack(alpha, rgb, presence));
            g.fill(rightX, y, rightX + run.width(), y + 1, pack(alpha, rgb, presence));
        }
    }

    private static int pack(float normalisedAlpha, int rgb, float presence) {
        int a = Math.round(normalisedAlpha * presence * 255f);
        // A zero alpha returns 0 outright, so no colour bits are packed without alpha.
        return a <= 0 ? 0 : (a << 24) | rgb;
    }
}
