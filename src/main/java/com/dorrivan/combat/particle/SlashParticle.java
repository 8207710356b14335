package com.dorrivan.combat.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;

import org.slf4j.LoggerFactory;

/**
 * El tajo: UNA hoja con el sprite del arma que la dispara, que recorre EN SITIO un strip de
 * {@link #FRAMES} fotogramas. Puede esperar un delay antes de verse.
 */
public class SlashParticle extends TextureSheetParticle
{
	/** Fotogramas del strip del tajo. */
	public static final int FRAMES = 5;

	/** Duracion de la animacion del strip, en ticks. */
	public static final int LIFETIME = SlashTiming.STRIP_TICKS;

	/** Tamano del quad en mundo. */
	private static final float QUAD_SIZE = 1.8f;

	/** Si ya se aviso de un sprite ausente: el warn sale una sola vez. */
	private static boolean warnedNullSprite;

	private final SlashParticleOptions options;

	/** El sprite guardado mientras la hoja espera su delay. */
	private TextureAtlasSprite held;

	public SlashParticle(ClientLevel level, double x, double y, double z, double vx, double vy, double vz,
		SlashParticleOptions options)
	{
		super(level, x, y, z, vx, vy, vz);
		this.options = options;

		// With no physics the blade ignores collision with blocks.
		this.hasPhysics = false;
		this.quadSize = QUAD_SIZE;
		this.setSize(QUAD_SIZE, QUAD_SIZE);

		// Vida: el strip mas el delay pedido, que se espera en el cliente.
		this.setLifetime(SlashTiming.totalTicks(options.delayTicks()));

		// The emission speed is cut to a tenth so the blade stays nearly in place while the strip
		// plays.
		this.xd *= 0.1f;
		this.yd *= 0.1f;
		this.zd *= 0.1f;
	}

	@Override
	public void tick()
	{
		super.tick();
		// While age is at or below the delay, the sprite is parked in held and set to null so
		// nothing draws; it is restored on the first tick after the delay.
		if (this.age <= this.options.delayTicks())
		{
			// En espera NO se ve: se guarda el sprite y se quita.
			if (this.sprite != null)
			{
				this.held = this.sprite;
				this.setSprite(null);
			}
			return;
		}
		// The sprite is restored only once. If pickSprite set it to null because it failed, held
		// stays null and the particle stays invisible.
		if (this.sprite == null && this.held != null)
		{
			this.setSprite(this.held);
			this.held = null;
		}
	}

	private int animationTicks()
	{
		return LIFETIME;
	}

	@Override
	public ParticleRenderType getRenderType()
	{
		return ParticleRenderType.PARTICLE_SHEET_TRANSLUCENT;
	}

	@Override
	protected float getU0()
	{
		// Con el sprite en null no hay atlas que leer.
		return this.sprite == null ? 0f : super.getU0();
	}

	@Override
	protected float getU1()
	{
		return this.sprite == null ? 0f : super.getU1();
	}

	// El strip se corta en FRAMES tramos verticales: V0/V1 devuelven el tramo del fotograma actual.
	@Override
	protected float getV0()
	{
		// V0 is shifted down by one slice per frame. With FRAMES 5, frame 2 starts 2/5 of the way
		// down the sprite's V range.
		return this.sprite == null ? 0f : super.getV0() + this.sliceHeight() * this.frame();
	}

	@Override
	protected float getV1()
	{
		// V1 is built on this getV0, which is already shifted, so it is one slice below the
		// current frame's start.
		return this.sprite == null ? 0f : this.getV0() + this.sliceHeight();
	}

	/** El fotograma entre {@link #FRAMES} que toca mostrar, con pesos iguales. */
	private int frame()
	{
		// Example: progress 0.5 gives frame 2. Progress 1.0 would give 5, so the min clamps it to
		// the last frame, 4.
		int frame = (int) (this.frameProgress() * FRAMES);
		return Math.min(FRAMES - 1, frame);
	}

	/** Alto en UV de un fotograma del strip. */
	private float sliceHeight()
	{
		if (this.sprite == null)
		{
			return 0f;
		}
		// super is used here so the full sprite height is read, not the per-frame override, which
		// would recurse.
		return (super.getV1() - super.getV0()) / FRAMES;
	}

	/** Que tanto del strip ya viene recorrido entre 0 y 1. */
	private float frameProgress()
	{
		// Progress counts from the end of the delay; during the delay it stays at 0.
		int elapsed = this.age - this.options.delayTicks();
		int animation = this.animationTicks();
		if (animation <= 0 || elapsed <= 0)
		{
			return 0f;
		}
		return Math.min(1f, (float) elapsed / animation);
	}

	// Elige el sprite del SpriteSet segun el nombre pedido en las opciones.
	public void pickSprite(SpriteSet sprites)
	{
		int last = SlashSprite.SPRITES.size() - 1;
		int index = SlashSprite.indexOf(this.options.sprite());
		warnIfUnbound(sprites, index, last);
		try
		{
			// The index is clamped to the last catalogue entry, and the total passed is at least
			// 1, so a catalogue with one entry does not divide by zero.
			this.setSprite(sprites.get(Math.min(index, last), Math.max(1, last)));
		}
		catch (RuntimeException sinCatalogo)
		{
			this.setSprite(null);
		}
	}

	/** Igual que {@link #pickSprite}, pero no hace nada con un SpriteSet null. */
	public void bindSprite(SpriteSet sprites)
	{
		if (sprites == null)
		{
			return;
		}
		int last = SlashSprite.SPRITES.size() - 1;
		int index = SlashSprite.indexOf(this.options.sprite());
		warnIfUnbound(sprites, index, last);
		try
		{
			this.setSprite(sprites.get(Math.min(index, last), Math.max(1, last)));
		}
		catch (RuntimeException sinCatalogo)
		{
			// Sin sprite, esta particula no se ve.
			this.setSprite(null);
		}
	}

	/**
	 * El warn es una sola vez y dice QUE indice no tiene sprite.
	 */
	private static void warnIfUnbound(SpriteSet sprites, int index, int last)
	{
		if (warnedNullSprite)
		{
			return;
		}
		try
		{
			// This probes the same lookup pickSprite makes; a null result or an exception both
			// lead to the single warning.
			if (sprites.get(Math.min(index, last), Math.max(1, last)) != null)
			{
				return;
			}
		}
		catch (RuntimeException sinCatalogo)
		{
			// se reporta abajo
		}
		if (warnedNullSprite)
		{
			return;
		}
		// The flag is static, so a single warning is logged per JVM for all slash particles.
		warnedNullSprite = true;
		LoggerFactory.getLogger("cortescombat")
			.warn("[slash] sin sprite en el indice {} de {}: assets/cortescombat/particles/slash.json"
				+ " no lo trajo, o el sprite no esta en textures/particle/ (singular)."
				+ " La particula no se va a ver.", index, last + 1);
	}

	/** El sprite que pidio la emision. */
	public String spriteName()
	{
		return this.options.sprite();
	}
}
