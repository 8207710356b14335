package com.dorrivan.combat.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;

/**
 * La gota de sangre: un sprite que cae con gravedad y rozamiento y se desvanece al final de su vida.
 *
 * Es una particula CLIENTE que el SERVIDOR emite con {@code ServerLevel.sendParticles} (ver
 * {@link SangreParticles}). Solo dura {@link #LIFETIME} ticks.
 *
 * La velocidad inicial la da {@link SangreParticles}; gravedad, rozamiento y vida, el tipo.
 */
public class SangreParticle extends TextureSheetParticle
{
	/** Vida de la gota, en ticks. Corta para que los hits seguidos no la acumulen. */
	public static final int LIFETIME = 16;

	/** Tamano en mundo. */
	public static final float QUAD_SIZE = 0.15f;

	/** Gravedad de la gota. */
	public static final float GRAVITY = 3.0f;

	/** Rozamiento: la velocidad se multiplica por esto cada tick. */
	public static final float AIR_DRAG = 0.99f;

	/** Ticks finales en que se desvanece. */
	public static final int FADE_TICKS = 4;

	private final SpriteSet sprites;

	public SangreParticle(ClientLevel level, double x, double y, double z, double vx, double vy, double vz,
		SpriteSet sprites)
	{
		// The incoming velocity is the one the server's sendParticles spread produced; gravity,
		// friction and lifetime are set only after super so they override the base values.
		super(level, x, y, z, vx, vy, vz);
		this.sprites = sprites;
		this.quadSize = QUAD_SIZE;
		// Tamano de colision igual al del quad.
		this.setSize(QUAD_SIZE, QUAD_SIZE);
		this.gravity = GRAVITY;
		this.friction = AIR_DRAG;
		this.setLifetime(LIFETIME);
		this.setSpriteFromAge(sprites);
	}

	@Override
	public void tick()
	{
		// super.tick moves the drop and ages it, so the sprite and alpha below read the age that
		// was just advanced.
		super.tick();
		// Re-elige el sprite segun la edad actual.
		this.setSpriteFromAge(this.sprites);

		// Se desvanece los ultimos FADE_TICKS. lifetime/age los expone Particle.
		int restantes = this.lifetime - this.age;
		// Fade kicks in only for the last FADE_TICKS ticks. With lifetime 16, ages 13, 14 and 15
		// leave 3, 2 and 1 remaining, so alpha goes 0.75, 0.5, 0.25; the max guards against a
		// negative remainder.
		if (restantes < FADE_TICKS)
		{
			this.setAlpha(Math.max(0f, restantes / (float) FADE_TICKS));
		}
	}

	@Override
	public ParticleRenderType getRenderType()
	{
		return ParticleRenderType.PARTICLE_SHEET_TRANSLUCENT;
	}
}
