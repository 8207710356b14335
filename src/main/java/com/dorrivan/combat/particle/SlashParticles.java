package com.dorrivan.combat.particle;

import com.dorrivan.combat.config.ServerConfig;
import com.dorrivan.combat.core.weapon.ChargeProfile;
import com.dorrivan.combat.core.weapon.WeaponProfile;
import com.dorrivan.combat.reach.ConeMath;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;

/**
 * Fachada de emision de los tajos desde el servidor: UNA hoja con el sprite del arma.
 *
 * Las coordenadas salen del bbox del objetivo.
 */
public final class SlashParticles
{
	private SlashParticles() {}

	/** Ticks entre los dos cortes del golpe doble. */
	public static final int DOUBLE_GAP_TICKS = SlashTiming.DOUBLE_GAP_TICKS;

	/**
	 * Un golpe: cargado, una rafaga de criticos sobre el objetivo; si no, una hoja en el punto de
	 * contacto.
	 */
	public static void hit(ServerLevel level, WeaponProfile profile, Entity entity, boolean charged)
	{
		if (!ServerConfig.particles())
		{
			return;
		}
		// A charged hit sends only the crit burst, with no blade.
		if (charged)
		{
			burst(level, entity);
			return;
		}
		slash(level, profile, contactPoint(level, entity));
	}

	/**
	 * El indicador de dano vanilla, con la cantidad de {@code DamageParticles.countFor}.
	 */
	public static void damageIndicator(ServerLevel level, Entity entity, float damage)
	{
		if (!ServerConfig.particles())
		{
			return;
		}
		// A zero or negative count sends nothing.
		int parts = DamageParticles.countFor(damage);
		if (parts <= 0)
		{
			return;
		}
		level.sendParticles(ParticleTypes.DAMAGE_INDICATOR,
			entity.getX(), entity.getY(0.5), entity.getZ(), parts, 0.1, 0.0, 0.1, 0.2);
	}

	/**
	 * Golpe doble: una hoja ya y la segunda, desplazada perpendicular a la mirada, con
	 * {@link #DOUBLE_GAP_TICKS} de delay.
	 */
	public static void doubledHit(ServerLevel level, WeaponProfile profile, Entity entity, Entity attacker)
	{
		if (!ServerConfig.particles())
		{
			return;
		}
		var eye = attacker.getEyePosition();
		var near = contactPoint(level, entity);
		slash(level, profile, near);

		// Direccion en el plano XZ, del punto de contacto al ojo del atacante.
		// La perpendicular y su distancia las calcula SlashTiming.secondCutOffset, que es pura.
		var direction = new double[] { eye.x - near[0], eye.z - near[2] };
		// A look direction of near zero, when the attacker's eye sits over the contact point in XZ,
		// returns {0, 0}, and the second cut lands on the first.
		var offset = SlashTiming.secondCutOffset(direction);
		// The second blade is a single particle with no spread, so its position is exactly near
		// plus the offset; the Y stays the contact height.
		level.sendParticles(
			// El segundo corte lleva su delay, que se espera en el cliente.
			new SlashParticleOptions(SlashSprite.of(profile)).delayed(DOUBLE_GAP_TICKS),
			near[0] + offset[0], near[1], near[2] + offset[1],
			1, 0.0, 0.0, 0.0, 0.0);
	}

	/** Si el arma con esta carga hace el golpe doble (ver {@link SlashTiming#chargesToDouble}). */
	public static boolean chargesToDouble(WeaponProfile profile, ChargeProfile charge)
	{
		return SlashTiming.chargesToDouble(profile, charge);
	}

	/** El fogonazo del arcabuz en el punto de salida. */
	public static void muzzle(ServerLevel level, double x, double y, double z)
	{
		if (!ServerConfig.particles())
		{
			return;
		}
		level.sendParticles(new SlashParticleOptions(SlashSprite.MUZZLE), x, y, z,
			1, 0.0, 0.0, 0.0, 0.0);
	}

	/** El barrido de la alabarda en el punto dado. */
	public static void sweep(ServerLevel level, WeaponProfile profile, double x, double y, double z)
	{
		if (!ServerConfig.particles())
		{
			return;
		}
		level.sendParticles(new SlashParticleOptions(SlashSprite.SWEEP), x, y, z,
			1, 0.0, 0.0, 0.0, 0.0);
	}

	/** Rafaga de criticos repartida por el bbox del objetivo. */
	private static void burst(ServerLevel level, Entity entity)
	{
		var bbox = entity.getBoundingBox();
		double midX = (bbox.minX + bbox.maxX) * 0.5;
		double midY = (bbox.minY + bbox.maxY) * 0.5;
		double midZ = (bbox.minZ + bbox.maxZ) * 0.5;
		// Minimum half extents of 0.2 and 0.3 keep the burst spread visible on small hitboxes.
		// Example: a 0.6-wide box gives halfX 0.3.
		double halfX = Math.max(0.2, (bbox.maxX - bbox.minX) * 0.5);
		double halfY = Math.max(0.3, (bbox.maxY - bbox.minY) * 0.35);
		double halfZ = Math.max(0.2, (bbox.maxZ - bbox.minZ) * 0.5);
		level.sendParticles(ParticleTypes.CRIT, midX, midY, midZ, 30, halfX, halfY, halfZ, 0.05);
	}

	/** UNA hoja sin delay en el punto dado. */
	private static void slash(ServerLevel level, WeaponProfile profile, double[] point)
	{
		level.sendParticles(new SlashParticleOptions(SlashSprite.of(profile)),
			point[0], point[1], point[2], 1, 0.0, 0.0, 0.0, 0.0);
	}

	/** El punto de contacto: el ojo del objetivo, acotado a su bbox. */
	private static double[] contactPoint(ServerLevel level, Entity entity)
	{
		var bbox = entity.getBoundingBox();
		var eye = entity.getEyePosition();
		// Each axis of the eye is clamped into the box, so an eye inside the box is used as is and
		// one outside lands on the nearest face.
		return new double[] {
			ConeMath.closestOnAxis(eye.x, bbox.minX, bbox.maxX),
			ConeMath.closestOnAxis(eye.y, bbox.minY, bbox.maxY),
			ConeMath.closestOnAxis(eye.z, bbox.minZ, bbox.maxZ)
		};
	}

}
