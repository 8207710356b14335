package com.dorrivan.combat.particle;

import com.dorrivan.combat.registry.ModParticleTypes;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;

/**
 * Spawns Purificado's cure puff: a small box of {@link ModParticleTypes#PURIFIED}
 * motes around the freed entity, streamed to the client via the particle packet.
 */
public final class PurifiedParticles {

    private PurifiedParticles() {}

    /** Motes in one puff: enough to read as a cure, not a stream. */
    public static final int PUFF_COUNT = 4;

    /**
     * Puff on {@code target}: centred a little below mid-body, with a small
     * horizontal scatter so the motes stay on the body.
     */
    public static void puff(ServerLevel level, Entity target) {
        AABB bb = target.getBoundingBox();
        double cx = (bb.minX + bb.maxX) * 0.5;
        double cz = (bb.minZ + bb.maxZ) * 0.5;
        // The 0.2 floor keeps the vertical scatter and the centre from collapsing on a flat box.
        double height = Math.max(0.2, bb.maxY - bb.minY);
        double dx = Math.max(0.15, (bb.maxX - bb.minX) * 0.5);
        double dz = Math.max(0.15, (bb.maxZ - bb.minZ) * 0.5);
        // Centred at 40% of the height with a vertical scatter of 30% of the height, so the puff
        // sits low on the body.
        level.sendParticles(ModParticleTypes.PURIFIED.get(),
                cx, bb.minY + height * 0.4, cz,
                PUFF_COUNT, dx, height * 0.3, dz, 0.01);
    }
}
