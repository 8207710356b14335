/*
 * Registers six particle types in the cortescombat namespace. Slash and hurt carry option objects,
 * so their anonymous ParticleType subclasses hand back the codecs of those options. The other four
 * are SimpleParticleType and carry no data. Client-side providers and particle assets are keyed by
 * the registry paths given here, not by the field names.
 */
package com.dorrivan.combat.registry;

import com.dorrivan.combat.particle.HurtParticleOptions;
import com.dorrivan.combat.particle.SlashParticleOptions;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModParticleTypes {
    /**
     * Public and without a register method of its own, so setup code must attach it to the mod
     * event bus before any holder below is read.
     */
    public static final DeferredRegister<ParticleType<?>> PARTICLE_TYPES =
            DeferredRegister.create(Registries.PARTICLE_TYPE, "cortescombat");

    /**
     * Slash particle, carrying its own options through {@link SlashParticleOptions}.
     */
    public static final DeferredHolder<ParticleType<?>, ParticleType<SlashParticleOptions>> SLASH =
            PARTICLE_TYPES.register("slash", () -> new ParticleType<SlashParticleOptions>(false) {
                // The false passed to the constructor is the override-limiter flag, so slashes
                // stay subject to the client's normal particle limits. The map codec reads and
                // writes the options in serialised form, and the stream codec below sends them to
                // clients with each spawn.
                @Override
                public MapCodec<SlashParticleOptions> codec() {
                    return SlashParticleOptions.CODEC;
                }

                @Override
                public StreamCodec<? super RegistryFriendlyByteBuf, SlashParticleOptions> streamCodec() {
                    return SlashParticleOptions.STREAM_CODEC;
                }
            });

    /**
     * Registered as purified_effect, so the particle description file and the provider use that
     * path, not the field name.
     */
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> PURIFIED =
            PARTICLE_TYPES.register("purified_effect", () -> new SimpleParticleType(false));

    /**
     * Blood particles.
     */
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> SANGRE =
            PARTICLE_TYPES.register("sangre", () -> new SimpleParticleType(false));

    /**
     * Fly particles.
     */
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> MOSCA =
            PARTICLE_TYPES.register("mosca", () -> new SimpleParticleType(false));

    /**
     * Hurt particle, carrying its own options through {@link HurtParticleOptions}.
     */
    public static final DeferredHolder<ParticleType<?>, ParticleType<HurtParticleOptions>> HURT =
            PARTICLE_TYPES.register("hurt", () -> new ParticleType<HurtParticleOptions>(false) {
                // Both codec methods are abstract on ParticleType, so every typed particle must
                // supply them; hurt follows the slash pattern with its own options.
                @Override
                public MapCodec<HurtParticleOptions> codec() {
                    return HurtParticleOptions.CODEC;
                }

                @Override
                public StreamCodec<? super RegistryFriendlyByteBuf, HurtParticleOptions> streamCodec() {
                    return HurtParticleOptions.STREAM_CODEC;
                }
            });

    /**
     * Healing particle.
     */
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> CURAR =
            PARTICLE_TYPES.register("curar", () -> new SimpleParticleType(false));

    private ModParticleTypes() {}
}
