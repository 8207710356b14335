package com.dorrivan.combat.particle;

import com.dorrivan.combat.core.weapon.ChargeProfile;
import com.dorrivan.combat.core.weapon.WeaponProfile;

/**
 * Calculos puros de los tiempos del tajo: vida de la particula, delay, golpe doble y el
 * desplazamiento del segundo corte.
 */
public final class SlashTiming
{
	/** Ticks entre los dos cortes del golpe doble. */
	public static final int DOUBLE_GAP_TICKS = 8;

	/** Distancia, en bloques, del segundo corte al primero. */
	public static final double SECOND_CUT_OFFSET = 0.5;

	/** Ticks de la animacion del strip. */
	public static final int STRIP_TICKS = 7;

	/** Sin delay. */
	public static final int NO_DELAY = 0;

	/** Carga completa: la que da el segundo golpe. */
	public static final float FULL_CHARGE = 1.0f;

	private SlashTiming() {}

	/**
	 * Vida TOTAL de la particula: el strip mas el delay.
	 */
	public static int totalTicks(int delayTicks)
	{
		// The delay is clamped here as well, so a negative value adds nothing. Example:
		// totalTicks(-3) is 7.
		return STRIP_TICKS + delayTicks(delayTicks);
	}

	/** Un delay nunca es negativo. */
	public static int delayTicks(int delayTicks)
	{
		return Math.max(NO_DELAY, delayTicks);
	}

	/**
	 * ¿Lleva el segundo corte? Solo el sable, y solo si su charge puede cargar.
	 */
	public static boolean chargesToDouble(WeaponProfile profile, ChargeProfile charge)
	{
		// Only SABRE qualifies, and the charge is asked only for SABRE, because && short-circuits.
		return profile == WeaponProfile.SABRE && charge.canCharge();
	}

	/** El segundo corte cuenta solo con la carga completa. */
	public static int hitsAt(WeaponProfile profile, ChargeProfile charge, float chargeRatio)
	{
		// The second hit needs a ratio of at least 1.0; the negated comparison also counts NaN as
		// full.
		return chargesToDouble(profile, charge) && !(chargeRatio < FULL_CHARGE)
			? 2 : 1;
	}

	/**
	 * El desplazamiento horizontal del segundo corte, perpendicular a la direccion dada y a
	 * {@link #SECOND_CUT_OFFSET} bloques. Una direccion casi nula no desplaza.
	 */
	public static double[] secondCutOffset(double[] flatLook)
	{
		double length = Math.sqrt((flatLook[0] * flatLook[0]) + (flatLook[1] * flatLook[1]));
		if (length < 1e-6)
		{
			return new double[] { 0, 0 };
		}
		// This rotates the normalized direction 90 degrees: (dx, dz) becomes (-dz, dx). Example:
		// (3, 4) has length 5 and gives (-0.4, 0.3).
		double x = -flatLook[1] / length;
		double z = flatLook[0] / length;
		return new double[] { x * SECOND_CUT_OFFSET, z * SECOND_CUT_OFFSET };
	}
}
