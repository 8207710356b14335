package com.dorrivan.combat.special;

/**
 * Decide si un golpe parado llegó por el aire (un proyectil) o cuerpo a cuerpo.
 *
 * <p>Puro: decide desde el dato crudo.
 */
public final class ParrySource {

    private ParrySource() {
    }

    /**
     * @param hasProjectile si el daño trae una entidad directa.
     * @param projectileIsAttacker si esa entidad directa es el propio atacante (golpe cuerpo a cuerpo).
     * @return si el golpe llegó por el aire.
     */
    public static boolean cameThroughTheAir(boolean hasProjectile, boolean projectileIsAttacker) {
        // A missing direct entity counts as not through the air, whatever the second flag says.
        return hasProjectile && !projectileIsAttacker;
    }
}
