package com.dorrivan.combat.block;

/**
 * Reglas puras de la carga energética del reactor, reunidas en un solo sitio.
 */
public final class ReactorCharge {
    /** Bloques de radio por unidad de carga. */
    public static final double RADIUS_PER_CHARGE = 1.5;
    /** Tope de carga normal. */
    public static final int MAX_NORMAL = 30;
    /** Tope de carga total: 30 normales más la sobrecarga. */
    public static final int MAX_OVERLOAD = 40;
    /**
     * One hour in ticks, at 20 ticks per second.
     */
    public static final int HOUR_TICKS = 3_600 * 20;

    /** Nivel de luz máximo. */
    public static final int LIGHT_MAX = 15;
    /** Potencia de señal máxima. */
    public static final int SIGNAL_STRENGTH = 15;

    private ReactorCharge() {
    }

    /** Limita la carga al rango [0, MAX_OVERLOAD]. */
    public static int clamp(int charge) {
        // Negative charge counts as 0, and charge above MAX_OVERLOAD is capped. Every derived
        // value goes through this method.
        if (charge < 0) {
            return 0;
        }
        return Math.min(charge, MAX_OVERLOAD);
    }

    /** Alcance potencial de la carga; radio 0 significa apagado. */
    public static int radius(int charge) {
        // The result is rounded to the nearest block. For example, charge 30 gives 45 and charge
        // 40 gives 60.
        return (int) Math.round(RADIUS_PER_CHARGE * clamp(charge));
    }

    public static int lightFor(int charge) {
        int clamped = clamp(charge);
        if (clamped <= 0) {
            return 0;
        }
        // Light is equal to the charge, capped at 15, so every charge of 15 or more gives full
        // light.
        return Math.min(LIGHT_MAX, clamped);
    }

    public static boolean isCharged(int charge) {
        // This uses the raw charge, not the clamped one. Any positive value counts as charged.
        return charge > 0;
    }

    /** Hay carga por encima del tope normal. */
    public static boolean isOverloaded(int charge) {
        return clamp(charge) > MAX_NORMAL;
    }

    /** Irradia solo un reactor cargado y sin orden de apagado. */
    public static boolean isActive(boolean powered, int charge) {
        // A powered reactor has been ordered off, so it does not radiate even when charged.
        return isCharged(charge) && !powered;
    }
}
