package com.dorrivan.combat.special;

import com.dorrivan.combat.core.weapon.ReachProfile;
import com.dorrivan.combat.enchant.CombatEnchantRules;

/**
 * Ataque especial de la Alabarda: un barrido más largo y más ancho que el golpe normal de la misma
 * arma, a cambio de mucho más {@linkplain #cooldownFor enfriamiento}. El nivel de encantamiento que
 * recibe {@link #reachFor(ReachProfile, int)} escala el barrido.
 *
 * <p>Puro: rangos y cuentas, sin mundo ni efectos.
 */
public final class HalberdSweep {

    /** Cuántas veces el enfriamiento del golpe normal. */
    public static final float COOLDOWN_FACTOR = 4f;

    /** Empuje del barrido. */
    public static final float PUSH = 0.8f;

    /** Cuánto más lejos llega el barrido que un golpe de la misma arma. */
    public static final float RANGE_SCALE = 1.35f;

    /** Cuánto más ancho es el ángulo horizontal del barrido. */
    public static final float WIDTH_SCALE = 1.35f;

    /** Fracción del alcance que el barrido se desplaza hacia adelante del jugador. */
    public static final float ARC_OFFSET_SHARE = 0.30f;

    /**
     * Utility holder with only static members; the private constructor keeps it from being
     * instantiated.
     */
    private HalberdSweep() {}

    /** Alcance del barrido sin encantamiento. */
    public static ReachProfile reachFor(ReachProfile weapon) {
        // Level 0 is passed as the unenchanted case, so this overload depends on how sweepScale
        // treats a zero level.
        return reachFor(weapon, 0);
    }

    /**
     * Alcance del barrido: distancia y ángulo horizontal escalados según el nivel de encantamiento; el
     * ángulo vertical queda igual que el del arma.
     */
    public static ReachProfile reachFor(ReachProfile weapon, int expansionLevel) {
        // Distance is scaled with RANGE_SCALE and the horizontal angle with WIDTH_SCALE. The
        // vertical angle is copied through unchanged.
        return new ReachProfile(weapon.distance() * CombatEnchantRules.sweepScale(expansionLevel, RANGE_SCALE),
                weapon.horizontalAngle() * CombatEnchantRules.sweepScale(expansionLevel, WIDTH_SCALE),
                weapon.verticalAngle());
    }

    /** Cuánto se corre el barrido hacia adelante del jugador, en bloques. */
    public static double arcOffset(ReachProfile sweep) {
        // A linear share of the scaled distance, e.g. a 4.0 block sweep moves forward 4.0 * 0.30 =
        // 1.2 blocks.
        return sweep.distance() * ARC_OFFSET_SHARE;
    }

    /** @return el enfriamiento del especial, dados los ticks del normal; como mínimo 1. */
    public static int cooldownFor(int attackInterval) {
        // Rounds to the nearest tick, then floors at 1, e.g. 5 ticks * 4 = 20; an interval of 0 or
        // less still gives 1.
        return Math.max(1, Math.round(attackInterval * COOLDOWN_FACTOR));
    }
}
