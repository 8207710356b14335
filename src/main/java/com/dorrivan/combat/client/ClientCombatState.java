package com.dorrivan.combat.client;

/** Estado del combate en el lado del cliente: carga, enfriamiento, guardia, parry, apuntado y embestida. */
public final class ClientCombatState
{
	/** Carga y enfriamiento; el enfriamiento arranca en 1. */
	private static float chargeRatio, specialCharge;
	/**
	 * It starts at 1 until the first value arrives; cooldownKnown tells this start value apart
	 * from a real reading.
	 */
	private static float cooldownRatio = 1f;

	/**
	 * Si {@link #cooldownRatio} viene de una lectura real y no del valor de arranque.
	 */
	private static boolean cooldownKnown;

	private ClientCombatState() {}

	public static float chargeRatio()
	{
		return chargeRatio;
	}

	public static float cooldownRatio()
	{
		return cooldownRatio;
	}

	public static boolean cooldownKnown()
	{
		return cooldownKnown;
	}

	/** Aguante de la guardia y su máximo. */
	private static int guardStamina, guardMax = 3;
	private static boolean guardHeld;

	/** Si se está apuntando. */
	private static boolean aiming;

	/** Ventana de parry abierta ahora. */
	private static boolean parryActive;

	/** Enfriamiento del parry, en ticks. */
	private static int parryCooldown;

	/**
	 * Charge and cooldown always arrive together; any call marks the cooldown as known, whatever
	 * its value.
	 */
	public static void set(float charge, float cooldown)
	{
		chargeRatio = charge;
		cooldownRatio = cooldown;
		cooldownKnown = true;
	}

	public static float specialCharge()
	{
		return specialCharge;
	}

	public static void setSpecialCharge(float ratio)
	{
		specialCharge = ratio;
	}

	public static void setGuard(int stamina, int max, boolean held)
	{
		guardStamina = stamina;
		// The maximum is kept at 1 or more, so code that divides stamina by it never divides by
		// zero.
		guardMax = Math.max(1, max);
		guardHeld = held;
	}

	public static int guardStamina()
	{
		return guardStamina;
	}

	public static int guardMax()
	{
		return guardMax;
	}

	public static boolean guardHeld()
	{
		return guardHeld;
	}

	/** Ticks que le quedan a la embestida. */
	private static int lungeTicks;

	public static void setAiming(boolean value)
	{
		aiming = value;
	}

	public static boolean aiming()
	{
		return aiming;
	}

	public static void setParry(boolean active, int cooldown)
	{
		parryActive = active;
		// Negative cooldowns are stored as 0, so tickParry only counts down from zero or above.
		parryCooldown = Math.max(0, cooldown);
	}

	public static boolean parryActive()
	{
		return parryActive;
	}

	public static int parryCooldown()
	{
		return parryCooldown;
	}

	/** Baja el enfriamiento del parry un tick. */
	public static void tickParry()
	{
		if (parryCooldown > 0)
			parryCooldown--;
	}

	/** Arranca una embestida de doce ticks. */
	public static void startLunge()
	{
		// Restarting during a lunge resets the count to 12; it does not add to what is left.
		lungeTicks = 12;
	}

	/** Si la embestida sigue en curso. */
	public static boolean lungeActive()
	{
		return lungeTicks > 0;
	}

	/** Baja la embestida un tick. */
	public static void tickLunge()
	{
		if (lungeTicks > 0)
			lungeTicks--;
	}
}
