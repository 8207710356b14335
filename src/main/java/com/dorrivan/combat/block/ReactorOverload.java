package com.dorrivan.combat.block;

public final class ReactorOverload {
    /** Duración de la mecha en ticks. */
    public static final int FUSE_TICKS = 15 * 20;
    /** La misma mecha en segundos. */
    public static final float FUSE_SECONDS = FUSE_TICKS / 20.0F;

    /**
     * A warning starts one charge above the normal cap, at 31. Detonation happens at the total
     * cap, 40.
     */
    public static final int WARNING_CHARGE = ReactorCharge.MAX_NORMAL + 1;
    public static final int DETONATION_CHARGE = ReactorCharge.MAX_OVERLOAD;
    public static final int STAR_RADIUS = 100;
    /** Potencia de una TNT. */
    public static final float TNT_POWER = 4.0F;

    /**
     * The STAR power, expressed against TNT_POWER as the unit, is 30 TNT.
     */
    public static final float STAR_POWER = 120.0F;
    public static final int STAR_DESTRUCTION_RADIUS = 48;

    /** Presupuesto por tick de la destrucción progresiva. */
    public static final int BLAST_POSITIONS_PER_TICK = 24_000;
    /**
     * A position budget four times the removal budget lets the sweep get past air and cells
     * outside the sphere.
     */
    public static final int BLAST_REMOVALS_PER_TICK = 6_000;
    public static final int LOOP_INTERVAL = 245;
    public static final int AMBIENT_PARTICLE_INTERVAL = 10;
    public static final int FUSE_PARTICLE_INTERVAL = 4;
    public static final int RUMBLE_INTERVAL = 40;

    public static final float REACTOR_VOLUME = 2.0F;
    public static final float NUCLEAR_VOLUME = 32.0F;
    public static final double QUAKE_RADIUS = 64.0;
    public static final float QUAKE_MAX_DEGREES = 1.2F;

    public static final float STAR_DAMAGE_AT_CENTER = 200.0F;
    public static final float STAR_FIRE_SECONDS = 15.0F;
    public static final double STAR_KNOCKBACK = 6.0;

    public enum Kind {
        NONE,
        FIRESTONE,
        STAR
    }

    private ReactorOverload() {
    }

    public static boolean isWarning(int charge) {
        return charge >= WARNING_CHARGE && charge < DETONATION_CHARGE;
    }

    public static boolean detonates(int charge) {
        return charge >= DETONATION_CHARGE;
    }

    /** Volumen aproximado de una esfera del radio dado. */
    public static long sphereVolume(int radius) {
        if (radius <= 0) {
            return 0L;
        }
        double r = radius;
        // For example, radius 48 gives round(463246.9) = 463247.
        return Math.round((4.0 / 3.0) * Math.PI * r * r * r);
    }

    /** Ticks que tarda el barrido (quitar 1 posición cuesta 1 removal) en limpiar una esfera. */
    public static long ticksToClear(int radius, int removalsPerTick) {
        long volume = sphereVolume(radius);
        if (volume <= 0 || removalsPerTick <= 0) {
            return 1L;
        }
        // Ceiling division. A radius of 48 at 6000 per tick gives 78 ticks. No volume or no budget
        // gives 1.
        return (volume + removalsPerTick - 1) / removalsPerTick;
    }

    /** Estimación de pasos del recorrido de rayos para una potencia dada. */
    public static long rayMarchSteps(float power) {
        if (power <= 0.0F) {
            return 0L;
        }
        final long surfaceRays = 1352L;
        // The number of rays is scaled by the power over a step of 0.225. A power of 4 gives
        // round(1352 * 17.78) = 24036.
        return Math.round(surfaceRays * (power / 0.225F));
    }

    /** Grados de temblor: caída cuadrática con la distancia, cero a partir de QUAKE_RADIUS. */
    public static float shakeDegrees(double distance, float max) {
        if (distance >= QUAKE_RADIUS || max <= 0.0F) {
            return 0.0F;
        }
        // Negative distances are treated as 0, giving the maximum shake. Halfway to QUAKE_RADIUS
        // the result is max/4.
        double clamped = Math.max(0.0, distance);
        double falloff = 1.0 - clamped / QUAKE_RADIUS;
        return (float) (max * falloff * falloff);
    }

    /** Radio de emisión del reactor según el tipo de sobrecarga. */
    public static int energyRadius(Kind kind, boolean active, int chargeLevel) {
        // STAR uses a fixed radius that ignores both charge and activity.
        if (kind == Kind.STAR) {
            return STAR_RADIUS;
        }
        return active ? ReactorCharge.radius(chargeLevel) : 0;
    }
}
