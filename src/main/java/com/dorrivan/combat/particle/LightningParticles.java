package com.dorrivan.combat.particle;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.Vec3;

/**
 * A jagged lightning-bolt visual: a polyline along a segment with small
 * perpendicular offsets that taper to zero at the endpoints and spike mid-path
 * (the classic zig-zag).
 */
public final class LightningParticles {

    /** Polyline resolution: more segments reads smoother at the cost of emission budget. */
    private static final int SEGMENTS = 10;
    /** Max perpendicular offset; small so the strand reads as a close jag, not a spring. */
    private static final double SPREAD = 0.35;

    private LightningParticles() {}

    /** Emit the zig-zag END_ROD strand from {@code from} to {@code to} in {@code level}. */
    public static void zigzag(ServerLevel level, Vec3 from, Vec3 to) {
        // The default strand uses END_ROD.
        zigzag(level, from, to, ParticleTypes.END_ROD);
    }

    /** Emit the zig-zag strand using an arbitrary {@code particle}. */
    public static void zigzag(ServerLevel level, Vec3 from, Vec3 to, ParticleOptions particle) {
        Vec3 segment = to.subtract(from);
        // A near-zero segment is rejected because normalizing it would give NaN directions.
        if (segment.lengthSqr() < 1.0e-6) return;

        RandomSource random = level.getRandom();
        // Orthogonal plane around the segment so the offset is perpendicular to it.
        Vec3 axis = segment.normalize();
        Vec3 reference = Math.abs(axis.y) < 0.9 ? new Vec3(0, 1, 0) : new Vec3(1, 0, 0);
        Vec3 u = axis.cross(reference).normalize();
        Vec3 v = axis.cross(u).normalize();

        // The inclusive bound gives SEGMENTS + 1 points, so both endpoints get a particle.
        for (int i = 0; i <= SEGMENTS; i++) {
            double t = i / (double) SEGMENTS;
            // sin(pi*t) is 0 at both endpoints and peaks mid-path: a lightning jag.
            double envelope = Math.sin(Math.PI * t);
            // Uniform in ±SPREAD scaled by the envelope, so both endpoints sit exactly on the
            // line.
            double a = (random.nextDouble() - 0.5) * 2.0 * SPREAD * envelope;
            double b = (random.nextDouble() - 0.5) * 2.0 * SPREAD * envelope;
            Vec3 point = from.add(segment.scale(t)).add(u.scale(a)).add(v.scale(b));
            // A count of 1 with zero spread and speed spawns the mote exactly at the computed
            // point.
            level.sendParticles(particle, point.x, point.y, point.z, 1, 0, 0, 0, 0);
        }
    }
}
