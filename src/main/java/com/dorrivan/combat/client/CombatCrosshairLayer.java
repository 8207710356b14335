package com.dorrivan.combat.client;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.LayeredDraw;

/**
 * Capa propia del HUD del combate: cruceta y barras de carga.
 */
public class CombatCrosshairLayer implements LayeredDraw.Layer
{
	@Override
	public void render(GuiGraphics graphics, DeltaTracker delta)
	{
		Minecraft mc = Minecraft.getInstance();

		// Checks run before any drawing, so a hidden or playerless HUD costs nothing.
		if (
				// Sin jugador no hay HUD que dibujar.
				mc.player == null
				// Con el HUD del juego oculto no debe quedar nada en pantalla.
				|| mc.options.hideGui
				// La capa se puede esconder sola desde los flags de debug.
				|| !ClientDebugFlags.hudVisible()
		)
			return;

		int cx = HudAnchor.centreX(graphics);
		int cy = HudAnchor.centreY(graphics);

		CrosshairSprites.render(
				graphics,
				cx,
				cy,

				CrosshairFeedback.growth(),
				CrosshairFeedback.shakeX(),
				CrosshairFeedback.shakeY(),
				CrosshairFeedback.rgb());

		// Carga del ataque, en blanco.
		ChargeBar.render(graphics, cx, cy, ClientCombatState.chargeRatio(), ChargeBar.TINT_PLAIN, 0);

		// Carga especial, en la segunda fila.
		ChargeBar.render(graphics, cx, cy,
				ClientCombatState.specialCharge(), ChargeBar.TINT_ARCANE, 1);
	}
}
