package com.dorrivan.combat.weapon;

/**
 * Matematica pura del barrido (Sweeping Edge) -- sin MC.
 * Todos los valores se leen por nivel, acotado a [0, MAX_LEVEL].
 */
public final class SweepingEdge {
    private SweepingEdge() {}

    /** Nivel maximo. */
    public static final int MAX_LEVEL = 3;

    /**
     * Clamping means levels above 3 behave as 3 and negative levels behave as 0 in every table
     * below.
     */
    public static int clampLevel(int level) {
        return Math.max(0, Math.min(MAX_LEVEL, level));
    }

    /** Hay ola desde el nivel 1. */
    public static boolean fires(int level) {
        return clampLevel(level) >= 1;
    }

    /** Fraccion segun el nivel; 0 sin nivel. */
    public static float share(int level) {
        // The default arm covers only level 0, since clampLevel already bounds the input.
        return switch (clampLevel(level)) {
            case 1 -> 0.4F;
            case 2 -> 0.6F;
            case 3 -> 0.8F;
            default -> 0F;
        };
    }

    /** Ancho de la ola segun el nivel. */
    public static double width(int level) {
        return switch (clampLevel(level)) {
            case 1 -> 0.70;
            case 2 -> 1.00;
            case 3 -> 1.40;
            default -> 0.0;
        };
    }

    /** Distancia que recorre la ola segun el nivel. */
    public static double distance(int level) {
        return switch (clampLevel(level)) {
            case 1 -> 10.40;
            case 2 -> 13.00;
            case 3 -> 15.60;
            default -> 0.0;
        };
    }

    /** Entidades que una ola puede atravesar segun el nivel. */
    public static int pierce(int level) {
        return switch (clampLevel(level)) {
            case 1 -> 3;
            case 2 -> 4;
            case 3 -> 5;
            default -> 0;
        };
    }

    /** Vida de la ola en ticks: lo justo para recorrer distance a SPEED, mas un tick de gracia. */
    public static int lifeTicks(int level) {
        // Worked example: level 3 covers 15.6 blocks at speed 1, so ceil gives 16 and the extra
        // tick makes 17.
        double dist = distance(level);
        // Level 0 has distance 0 and so gets 0 ticks, not the single grace tick.
        if (dist <= 0) return 0;
        return (int) Math.ceil(dist / SPEED) + 1;
    }

    /** Velocidad de la ola (bloques/tick). */
    public static final double SPEED = 1.0;
    public static final double PUSH = 0.12;
}
