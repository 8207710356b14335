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
 * The spawn-time parameter of a {@link HurtParticle}: the colour the mote is
 * tinted with, and a flag for the heavy sprite variant.
 *
 * <p>Encoded on the wire as an {@code rgb} int (a full 0xRRGGBB) plus a
 * {@code heavy} bool.
 */
public record HurtParticleOptions(int rgb, boolean heavy) implements ParticleOptions {

    /**
     * Only rgb is required when reading; a missing heavy field decodes as false.
     */
    public static final MapCodec<HurtParticleOptions> CODEC = RecordCodecBuilder.mapCodec(
            inst -> inst.group(
                    Codec.INT.fieldOf("rgb").forGetter(HurtParticleOptions::rgb),
                    Codec.BOOL.optionalFieldOf("heavy", false).forGetter(HurtParticleOptions::heavy)
            ).apply(inst, HurtParticleOptions::new));

    /**
     * The field order here, rgb then heavy, is the wire layout, and both sides must agree on it.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, HurtParticleOptions> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.INT, HurtParticleOptions::rgb,
                    ByteBufCodecs.BOOL, HurtParticleOptions::heavy,
                    HurtParticleOptions::new);

    /** Convenience for the common normal mote. */
    public static HurtParticleOptions of(int rgb) {
        return new HurtParticleOptions(rgb, false);
    }

    /** The heavy sprite variant. */
    public static HurtParticleOptions heavy(int rgb) {
        return new HurtParticleOptions(rgb, true);
    }

    @Override
    public ParticleType<?> getType() {
        // Every instance reports the HURT type no matter its colour or the heavy flag.
        return ModParticleTypes.HURT.get();
    }
}
