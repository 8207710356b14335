package com.dorrivan.combat.fx;

import java.util.Locale;

/**
 * El catálogo de sacudidas de cámara. Fijando las intensidades en el código,
 * las proporciones entre ellas se quedan intactas.
 *
 * <p>Cada entrada lleva su temblor en grados, su duración en ticks y su
 * alcance.
 */
public enum ShakeKind {
    /** Una explosión cualquiera. */
    EXPLOSION(5.0f, 14, 40.0f),

    /** El desnivel del techo, con un alcance mucho mayor que el común. */
    NUCLEAR(8.0f, 20, 160.0f),

    /** El golpe que mata. */
    KILL(2.4f, 6, 40.0f),

    /** Una guardia partida. */
    GUARD_BREAK(2.0f, 8, 40.0f),

    /** Una parada. Algo más suave que partir la guardia del todo. */
    PARRY(1.8f, 6, 40.0f),

    /** Un golpe cargado. */
    CHARGED_HIT(1.6f, 7, 40.0f),

    /** Un golpe que se clava en la guardia. */
    GUARDED(1.2f, 5, 40.0f),

    /** Recibir daño. */
    HURT(0.8f, 5, 40.0f);

    /** Alcance común de los efectos del catálogo. */
    public static final float COMMON_REACH = 40.0f;

    private final float degrees;
    private final int ticks;
    private final float reach;

    ShakeKind(float degrees, int ticks, float reach) {
        this.degrees = degrees;
        this.ticks = ticks;
        this.reach = reach;
    }

    public float degrees() { return degrees; }

    public int ticks() { return ticks; }

    public float reach() { return reach; }

    /** La más grande del catálogo. */
    public static float largestDegrees() {
        // Starting at 0 is fine because every catalog entry has positive degrees; here NUCLEAR's
        // 8.0 wins.
        float max = 0.0f;
        for (ShakeKind kind : values()) {
            max = Math.max(max, kind.degrees);
        }
        return max;
    }

    @Override
    public String toString() {
        // Locale.ROOT keeps the lowercase name stable whatever the system locale.
        return name().toLowerCase(Locale.ROOT) + "("
                + degrees + " grados, " + ticks + " ticks)";
    }
}
