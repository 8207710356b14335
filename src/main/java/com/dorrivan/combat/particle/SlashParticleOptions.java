package com.dorrivan.combat.particle;

import com.dorrivan.combat.registry.ModParticleTypes;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

/**
 * Que tajo sale y cuando: el sprite de la hoja mas un delay en ticks.
 *
 * Viaja en el paquete. La particula espera el delay EN el cliente.
 */
public record SlashParticleOptions(String sprite, int delayTicks) implements ParticleOptions
{
	/** Sin delay: la hoja sale al tiro. */
	public static final int NO_DELAY = SlashTiming.NO_DELAY;

	/** Codec con el delay opcional. */
	public static final MapCodec<SlashParticleOptions> CODEC = RecordCodecBuilder.mapCodec(inst -> inst.group(
		Codec.STRING.fieldOf("sprite").forGetter(SlashParticleOptions::sprite),
		Codec.INT.optionalFieldOf("delay", NO_DELAY).forGetter(SlashParticleOptions::delayTicks)
	).apply(inst, SlashParticleOptions::new));

	/**
	 * The delay travels as a VAR_INT, and the decoded value also goes through the compact
	 * constructor, so it is clamped the same way.
	 */
	public static final StreamCodec<RegistryFriendlyByteBuf, SlashParticleOptions> STREAM_CODEC =
		StreamCodec.composite(
			ByteBufCodecs.STRING_UTF8, SlashParticleOptions::sprite,
			ByteBufCodecs.VAR_INT, SlashParticleOptions::delayTicks,
			SlashParticleOptions::new
		);

	public SlashParticleOptions
	{
		// A null or blank sprite falls back to FALLBACK, so the codec and the packet never carry
		// an empty name.
		if (sprite == null || sprite.isBlank())
		{
			// Sin sprite, la hoja neutra.
			sprite = SlashSprite.FALLBACK;
		}
		// A negative delay from the codec or the packet is clamped to 0, so totalTicks and the
		// client wait never see negative values.
		delayTicks = SlashTiming.delayTicks(delayTicks);
	}

	/** Constructor sin delay: la emision clasica de un solo sprite. */
	public SlashParticleOptions(String sprite)
	{
		this(sprite, NO_DELAY);
	}

	/** Copia del tajo con un delay propio y el mismo sprite. */
	public SlashParticleOptions delayed(int ticks)
	{
		// This goes through the constructor, so the new delay is clamped and the sprite is kept as
		// it was.
		return new SlashParticleOptions(this.sprite, ticks);
	}

	@Override
	public ParticleType<?> getType()
	{
		return ModParticleTypes.SLASH.get();
	}
}
