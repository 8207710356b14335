package com.dorrivan.combat.special;

/**
 * Reglas puras del disparo del arcabuz: tope de blancos, orden de
 * apuntado y daño a partir del ataque base del jugador.
 */
public final class ArcabuzShot {

    private ArcabuzShot() {
    }

    /** Tope de blancos por disparo. */
    public static final int MAX_TARGETS = 10;

    /** Ataque base × 3 por cada blanco. */
    public static final float SHOT_MULTIPLIER = 3.0F;

    /** Segundos encendidos: el daño se da al pegar, el fuego corre después. */
    public static final float FIRE_SECONDS = 6.0F;

    /** Altura de la salida del tiro. */
    public static final double MUZZLE_OFFSET = 1.7D;

    /**
     * Orden de apuntado: primero qué tan de frente está (desviación =
     * 1 - coseno con la mirada, 0 de frente) y, solo si empatan, el más
     * cercano.
     */
    public static int compareByAimThenDistance(double aimA, double distanceA, double aimB, double distanceB) {
        int byAim = Double.compare(aimA, aimB);
        // The aim value decides first; distance only breaks exact ties, so a far target dead ahead
        // beats a near one slightly off line.
        return byAim != 0 ? byAim : Double.compare(distanceA, distanceB);
    }

    /**
     * El daño de UN golpe del disparo: el triple del ataque base que el
     * jugador trae puesto.
     */
    public static float damageFor(double attackDamage) {
        // Example: attack 7 gives 21 per target, before armour.
        return (float) attackDamage * SHOT_MULTIPLIER;
    }

    /** Lo más que puede sacar un tiro sumando todos los blancos. */
    public static float maximumDamage(double attackDamage) {
        // Example: attack 7 gives 21 × 10 = 210.
        return damageFor(attackDamage) * MAX_TARGETS;
    }

    /** De la lista ya ordenada se queda con los primeros {@link #MAX_TARGETS}. */
    public static <T> java.util.List<T> capped(java.util.List<T> nearestFirst) {
        if (nearestFirst.size() <= MAX_TARGETS) {
            // Both paths return unmodifiable copies, so later changes to the input do not affect
            // them.
            return java.util.List.copyOf(nearestFirst);
        }
        return java.util.List.copyOf(nearestFirst.subList(0, MAX_TARGETS));
    }

    /** Cuántos blancos golpea como mucho: jamás más del tope. */
    public static int hitCount(int found) {
        // Negative counts are clamped to 0, and at most 10 targets are counted.
        return Math.min(Math.max(0, found), MAX_TARGETS);
    }
}
