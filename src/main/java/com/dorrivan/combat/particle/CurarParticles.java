package com.dorrivan.combat.particle;

import com.dorrivan.combat.registry.ModParticleTypes;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;

/**
 * Spawns the Curar healing callout. Server-side emitter that streams the
 * particles to the clients via the particle packet.
 */
public final class CurarParticles {

    /** Vertical scatter in blocks; small, it is a puff not a burst. */
    public static final double SPREAD = 0.3;
    /** Particle speed (scatter magnitude). Kept low so the motes rise gently. */
    public static final double SPEED = 0.01;

    private CurarParticles() {}

    /**
     * One rising puff for a heal of {@code amount} health.
     * The particle count is the number of hearts healed.
     */
    public static void puff(ServerLevel level, Entity target, float amount) {
        // At 2 health per heart, a 5-health heal gives 3 motes and any heal of 8 or more gives 4.
        int hearts = CurarReadout.heartsFor(amount);
        if (hearts <= 0) return; // A mote with nothing behind it is noise

        AABB bb = target.getBoundingBox();
        double cx = (bb.minX + bb.maxX) * 0.5;
        // Chest: healing reads as colour in the body, not at the feet.
        double cy = bb.minY + Math.max(0.2, bb.maxY - bb.minY) * 0.55;
        double cz = (bb.minZ + bb.maxZ) * 0.5;
        // The 0.15 floor keeps some horizontal scatter on very thin entities.
        double dx = Math.max(0.15, (bb.maxX - bb.minX) * 0.5);
        double dz = Math.max(0.15, (bb.maxZ - bb.minZ) * 0.5);

        // The count goes in as the particle count, and with a non-zero count each mote gets its
        // own random offset inside dx, SPREAD, dz.
        level.sendParticles(ModParticleTypes.CURAR.get(),
                cx, cy, cz, hearts, dx, SPREAD, dz, SPEED);
    }
}
