package com.dorrivan.combat.particle;

import com.dorrivan.combat.config.ServerConfig;
import com.dorrivan.combat.registry.ModParticleTypes;

import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;

/**
 * Emisor de la sangre: una RAFAGA de gotas que sale para todos los lados desde el pecho del
 * objetivo, y un goteo mas chico que sale de la herida.
 */
public final class SangreParticles
{
	/** Particulas en la rafaga. */
	public static final int BURST_COUNT = 25;

	/**
	 * Desparramo de la rafaga, en bloques: un cluster alrededor del pecho, no un disco plano.
	 */
	private static final double BURST_SPREAD = 0.3;

	/** Velocidad de la rafaga. */
	private static final double BURST_SPEED = 0.32;

	/** Particulas por cada goteo de la herida. */
	public static final int DROP_COUNT = 5;

	/** Dispersion mas ajustada para las gotas de la herida, que salen mas densas. */
	public static final double DROP_SPREAD = 0.12;

	/** Velocidad de las gotas de la herida. */
	private static final double DROP_SPEED = 0.15;

	private SangreParticles() {}

	/**
	 * La rafaga: cluster disperso alrededor del pecho. La dispersion la da el {@code offset} y la
	 * velocidad, {@link #BURST_SPEED}.
	 */
	public static void burst(ServerLevel level, LivingEntity target)
	{
		// With particles disabled in the server config, nothing is sent to any client.
		if (!ServerConfig.particles())
		{
			return;
		}
		AABB box = target.getBoundingBox();
		// The centre comes from the bounding box, not the entity position, so burst and drip stay
		// consistent with the box height used below.
		double cx = (box.minX + box.maxX) * 0.5;
		double cz = (box.minZ + box.maxZ) * 0.5;
		// A height floor of 0.2 blocks keeps the vertical spread and the burst origin meaningful
		// on flat or zero-height hitboxes.
		double altura = Math.max(0.2, box.maxY - box.minY);
		// Sale del PECHO (centro del bbox), en todas las direcciones.
		level.sendParticles(ModParticleTypes.SANGRE.get(),
			cx, box.minY + altura * 0.5, cz,
			BURST_COUNT,
			BURST_SPREAD, altura * 0.3, BURST_SPREAD,
			BURST_SPEED);
	}

	/**
	 * Las gotas que salen por la herida. La vida corta de la particula mantiene pocas vivas a la vez.
	 */
	public static void drip(ServerLevel level, LivingEntity target)
	{
		// Same config gate as burst; drip sends nothing when particles are off.
		if (!ServerConfig.particles())
		{
			return;
		}
		AABB box = target.getBoundingBox();
		double cx = (box.minX + box.maxX) * 0.5;
		double cz = (box.minZ + box.maxZ) * 0.5;
		// Same 0.2 floor as burst. The origin sits at 0.55 of the height against burst's 0.5, with
		// a tighter vertical spread (0.25 against 0.3).
		double altura = Math.max(0.2, box.maxY - box.minY);
		// Sale de la HERIDA (un poco mas arriba del centro), en todas las direcciones.
		level.sendParticles(ModParticleTypes.SANGRE.get(),
			cx, box.minY + altura * 0.55, cz,
			DROP_COUNT,
			DROP_SPREAD, altura * 0.25, DROP_SPREAD,
			DROP_SPEED);
	}
}
