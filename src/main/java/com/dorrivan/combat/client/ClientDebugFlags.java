package com.dorrivan.combat.client;

/**
 * Switches de <em>debug</em> del lado cliente. No son preferencias persistentes: viven en
 * memoria y se resetean al cerrar el juego.
 */
public final class ClientDebugFlags
{
	/** El cono de ataque del arma propia, dibujado en el mundo. Por defecto, apagado. */
	private static boolean coneVisible;

	/**
	 * La capa de HUD del combate (cruceta + barras). Se puede esconder sin esconder todo el
	 * HUD del juego. Por defecto, visible.
	 */
	private static boolean hudVisible = true;

	/** No instanciable: solo estado estático. */
	private ClientDebugFlags() {}

	public static boolean coneVisible()
	{
		return coneVisible;
	}

	public static void setConeVisible(final boolean visible)
	{
		// Only changes the drawing of the cone; attacks are not affected.
		coneVisible = visible;
	}

	public static boolean hudVisible()
	{
		return hudVisible;
	}

	public static void setHudVisible(final boolean visible)
	{
		// Hides only the combat crosshair and bars; the game's own HUD stays as it is.
		hudVisible = visible;
	}
}
