package com.dorrivan.combat.particle;

import com.dorrivan.combat.config.ServerConfig;
import com.dorrivan.combat.registry.ModParticleTypes;

import net.minecraft.server.level.ServerLevel;

/**
 * Spawns the swarm. A burst of {@link ModParticleTypes#MOSCA} motes streamed to the
 * client via the normal particle packet. Server-only emitter.
 */
public final class MoscaParticles {

    private MoscaParticles() {}

    /**
     * Release {@code count} swarm motes inside a {@code radius}-block box around
     * ({@code x}, {@code y}, {@code z}). No-op when particles are disabled or
     * {@code count} is not positive.
     */
    public static void swarm(ServerLevel level, double x, double y, double z,
                             int count, double radius) {
        if (!ServerConfig.particles()) return;
        // A zero or negative count returns without sending a packet.
        if (count <= 0) return;
        // A speed of 0 with a non-zero count places each mote at a random offset within the radius
        // box. The motion then comes from MoscaParticle itself.
        level.sendParticles(ModParticleTypes.MOSCA.get(),
                x, y, z, count,
                radius, radius, radius,
                0.0);
    }
}
