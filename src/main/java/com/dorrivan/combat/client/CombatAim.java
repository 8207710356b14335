package com.dorrivan.combat.client;

import com.dorrivan.combat.attack.MaceAir;
import com.dorrivan.combat.attack.WeaponStats;
import com.dorrivan.combat.core.weapon.ReachProfile;
import com.dorrivan.combat.enchant.CombatEnchantments;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

/**
 * El objetivo de {@link ConeTargeting#findTarget} en el cliente, que decide si se está
 * apuntando.
 *
 * <p>Cachea entre ticks y solo re-escanea cuando cambia el contexto, el objetivo deja de
 * valer, el jugador se mueve o gira, o pasa {@link #STILL_SCAN_TICKS}.
 */
public final class CombatAim
{
	/** Factor de <em>dot</em> bajo el cual la mirada se da por girada — menos de un grado. */
	private static final double TURN_DOT_THRESHOLD = 0.9999;

	/** Ticks máximos entre escaneos aunque nada haya cambiado. */
	private static final int STILL_SCAN_TICKS = 3;

	/** Desplazamiento (al cuadrado) por debajo del cual el ojo del jugador sigue siendo "el mismo punto". */
	private static final double MOVE_EPSILON_SQUARED = 1e-4;

	/** Último objetivo encontrado; se conserva mientras siga siendo válido. */
	private static LivingEntity target;

	/** Jugador con el que se escaneó {@link #target}. */
	private static LocalPlayer tracked;

	/** Ítem con el que se escaneó {@link #target}. */
	private static Item trackedItem;

	/** Alcance con el que se escaneó {@link #target}. */
	private static ReachProfile trackedReach;

	/** Ojo del jugador en el último escaneo; {@code null} antes del primero. */
	private static Vec3 scannedFromEye;

	/** Mirada del jugador en el último escaneo; {@code null} antes del primero. */
	private static Vec3 scannedAlong;

	/** Reloj local de ticks, para juzgar el frescor del escaneo. */
	private static int tick;

	/** Tick del último escaneo. */
	private static int scannedAtTick;

	private CombatAim() {}

	/**
	 * Una vez por tick cliente, antes de que nada lea el apuntado.
	 */
	public static void update()
	{
		// Counts every call, including ones that return early, so STILL_SCAN_TICKS is measured in
		// client ticks.
		tick++;

		final LocalPlayer player = Minecraft.getInstance().player;
		if (player == null || player.level() == null || player.isSpectator())
		{
			// With no player, or in spectator mode, the cache is wiped so a returning player
			// starts with a full rescan.
			forget();
			ClientCombatState.setAiming(false);
			return;
		}

		final ItemStack held = player.getMainHandItem();
		if (isRanged(held))
		{
			forget();
			// Ranged weapons skip the cone: aiming just means a loaded crossbow or a bow being
			// drawn.
			ClientCombatState.setAiming(isDrawingRanged(player, held));
			return;
		}

		// Alcance tal como se muestra, con el nivel de Barredor del jugador.
		ClientCombatState.setAiming(stillAiming(player, held, MaceAir.displayedFor(WeaponStats.of(held), player,
				CombatEnchantments.barredorLevel(player))));
	}

	/// Sigue habiendo objetivo válido para este jugador y alcance.
	private static boolean stillAiming(final LocalPlayer player, final ItemStack held, final ReachProfile reach)
	{
		// Cambiar de jugador, arma o alcance invalida el objetivo guardado.
		final boolean contextChanged = player != tracked || held.getItem() != trackedItem || !reach.equals(trackedReach);
		// Resetting scannedAtTick to 0 together with null eye and look forces a scan this same
		// tick.
		if (contextChanged)
		{
			tracked = player;
			trackedItem = held.getItem();
			trackedReach = reach;
			target = null;
			scannedFromEye = null;
			scannedAlong = null;
			scannedAtTick = 0;
		}

		// A kept target is checked again every tick, even when nothing moved, so one that leaves
		// the cone or dies stops counting as aim right away.
		final boolean invalidated = target != null && !ConeTargeting.stillHittable(player, target, reach);
		if (invalidated)
			target = null;

		// A valid target is kept without a rescan, so a closer entity found later does not take
		// over until this one stops being valid.
		if (target == null)
		{
			// Sin motivo para re-escanear se espera al piso de refresco.
			if (contextChanged || invalidated || moved(player) || turned(player)
					|| tick - scannedAtTick >= STILL_SCAN_TICKS)
			{
				target = ConeTargeting
						.findTarget(player, reach)
						.orElse(null);
				scannedFromEye = player.getEyePosition();
				scannedAlong = player.getLookAngle();
				scannedAtTick = tick;
			}
		}

		return target != null;
	}

	/** Si el ojo del jugador se movió desde el último escaneo. */
	private static boolean moved(final LocalPlayer player)
	{
		return scannedFromEye == null
				|| player.getEyePosition().distanceToSqr(scannedFromEye) > MOVE_EPSILON_SQUARED;
	}

	/** Si la mirada ya no apunta donde apuntaba en el último escaneo. */
	private static boolean turned(final LocalPlayer player)
	{
		return scannedAlong == null
				|| player.getLookAngle().dot(scannedAlong) < TURN_DOT_THRESHOLD;
	}

	/** Olvida el objetivo y el contexto del último escaneo. */
	private static void forget()
	{
		tracked = null;
		trackedItem = null;
		trackedReach = null;
		target = null;
		scannedFromEye = null;
		scannedAlong = null;
		scannedAtTick = 0;
	}

	/**
	 * Si el arma en mano es de las que se apuntan y disparan (arco o ballesta) en vez de
	 * atacar cuerpo a cuerpo.
	 */
	public static boolean isRanged(final ItemStack stack)
	{
		// A null or empty stack is not ranged, so empty hands take the cone path.
		return stack != null
				&& !stack.isEmpty()
				&& (stack.getItem() instanceof BowItem
						|| stack.getItem() instanceof CrossbowItem);
	}

	/** Si {@code player} tiene el arma a distancia lista: ballesta cargada o arco tensándose. */
	private static boolean isDrawingRanged(final LocalPlayer player, final ItemStack held)
	{
		if (held.getItem() instanceof CrossbowItem)
			return CrossbowItem.isCharged(held);
		// Only the held bow being drawn, not another item in use in the other hand.
		return player.isUsingItem() && player.getUseItem() == held;
	}
}
