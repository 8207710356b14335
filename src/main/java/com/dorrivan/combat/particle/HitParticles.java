package com.dorrivan.combat.particle;

import com.dorrivan.combat.attack.DamageSplit;
import com.dorrivan.combat.config.ServerConfig;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;

/**
 * Spawns the callout motes. Server-side emitter that streams particles to the
 * client via the normal particle packet.
 *
 * <p>Two entry points, both reducing to a per-colour split of the mote count:
 * <ul>
 *   <li>{@link #impact(ServerLevel, LivingEntity, DamageSplit, boolean)} — a hit with a
 *       per-type {@link DamageSplit}.</li>
 *   <li>{@link #impact(ServerLevel, LivingEntity, float, int)} — a single damage amount
 *       in one type colour.</li>
 * </ul>
 */
public final class HitParticles {

    /** Vertical scatter in blocks; small, it is a puff not a smoke plume. */
    public static final double SPREAD = 0.35;
    /** Particle speed (scatter magnitude). Low so the motes drift. */
    public static final double SPEED = 0.02;

    private HitParticles() {}

    /**
     * Motes for damage dealt in one type colour. No-op when particles are
     * disabled or when nothing was dealt.
     */
    public static void impact(ServerLevel level, LivingEntity target, float amount, int rgb) {
        // Checked before any counting, so a disabled config skips even the cheap math.
        if (!ServerConfig.particles()) return;
        int count = DamageParticles.countFor(amount);
        // Damage under 2 truncates to zero motes, so small hits produce no callout.
        if (count <= 0) return;
        // One colour takes every mote.
        spawn(level, target, new int[]{count}, new int[]{rgb}, false);
    }

    /**
     * Motes for a hit's damage-type breakdown. {@code heavy} selects the heavy
     * sprite. No-op when particles are disabled or nothing was dealt.
     */
    public static void impact(ServerLevel level, LivingEntity target, DamageSplit split, boolean heavy) {
        if (!ServerConfig.particles()) return;
        // The count comes from the raw total of the split; the per-type amounts only weight how it
        // is divided.
        int count = DamageParticles.countFor(split.raw());
        if (count <= 0) return;
        // The colours array must line up index by index with the amounts array, since distribute
        // returns counts in amounts order.
        spawn(level, target, HitReadout.distribute(split.amounts(), count), split.colours(), heavy);
    }

    private static void spawn(ServerLevel level, LivingEntity target, int[] counts,
                              int[] colours, boolean heavy) {
        AABB bb = target.getBoundingBox();
        // Mid-body height and a small horizontal scatter so the motes hug
        // the body. Floors keep a scatter even on tiny bbs.
        double cx = (bb.minX + bb.maxX) * 0.5;
        // The 0.2 height floor keeps the centre off the base of a flat box.
        double cy = bb.minY + Math.max(0.2, bb.maxY - bb.minY) * 0.5;
        double cz = (bb.minZ + bb.maxZ) * 0.5;
        // The 0.15 floors keep some scatter on very thin boxes.
        double dx = Math.max(0.15, (bb.maxX - bb.minX) * 0.5);
        double dz = Math.max(0.15, (bb.maxZ - bb.minZ) * 0.5);

        // One particle call per colour bucket. Stacked at the same point, they read as one puff.
        for (int i = 0; i < counts.length; i++) {
            // Buckets that got no motes are skipped, so no packet is sent for an empty colour.
            if (counts[i] <= 0) continue;
            var type = heavy
                    ? HurtParticleOptions.heavy(colours[i])
                    : HurtParticleOptions.of(colours[i]);
            // One sendParticles call per non-empty colour, each at the same centre and scatter.
            level.sendParticles(type, cx, cy, cz, counts[i], dx, SPREAD, dz, SPEED);
        }
    }
}
