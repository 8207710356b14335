package com.dorrivan.combat.weapon;

import com.dorrivan.combat.core.weapon.WeaponProfile;

/**
 * La curva de golpe con caida del mazo -- PURA (sin MC).
 *
 *   hasta TAIL : bonus = forma vanilla (4*f hasta la rodilla, luego 12 + 2*(f-KNEE)) escalada por SCALE
 *   encima     : bonus = KNEE_BONUS + TAIL_SLOPE*(f-TAIL), con techo BONUS_CEILING
 *
 * Las dos piezas empalman en TAIL (ambas valen KNEE_BONUS). Golpe = BASE_DAMAGE + bonus.
 */
public final class MaceFall {

    /** Caida minima para que el mazo haga porrazo. */
    public static final float THRESHOLD = 1.5F;

    /** Donde la forma vanilla pasa de pendiente 4 a pendiente 2. */
    private static final float KNEE = 3.0F;
    /** Donde termina el tramo con forma vanilla. */
    private static final float TAIL = 8.0F;
    /** Valor de la forma vanilla en TAIL. */
    private static final float VANILLA_CEILING = 22.0F;

    /** Techo del BONUS que añade la caida (ademas del golpe base). */
    public static final float BONUS_CEILING = 35.0F;

    /** Golpe base del mazo. */
    public static final float BASE_DAMAGE = 15.0F;

    /** Golpe maximo: base + techo del bonus. */
    public static final float MAX_DAMAGE = BASE_DAMAGE + BONUS_CEILING;

    /** Escala la forma vanilla para que en TAIL valga KNEE_BONUS en vez de VANILLA_CEILING. */
    public static final float SCALE = 0.54545456F;
    /** El bonus vanilla a la rodilla (4*KNEE); tambien arranca ahi el tramo por encima de TAIL. */
    private static final float KNEE_BONUS = 4.0F * KNEE;
    /** Pendiente del bonus por bloque por encima de TAIL. */
    private static final float TAIL_SLOPE = 1.0F;

    /** Caida a la que el progreso de carga llega a 1 (y el bonus a BONUS_CEILING). */
    public static final float CAP_FALL = 31.0F;

    /** Extra por nivel de densidad; se multiplica por raiz(caida). */
    public static final float DENSITY_PER_LEVEL = 1.0F;

    private MaceFall() {}

    /** Si el perfil lee la caida como carga del mazo. */
    public static boolean reads(WeaponProfile profile) {
        return profile == WeaponProfile.MACE;
    }

    /** La forma vanilla del bonus segun la caida, sin escalar. */
    private static float vanillaShape(float fall) {
        if (fall <= KNEE) return 4.0F * fall;
        if (fall <= TAIL) return KNEE_BONUS + 2.0F * (fall - KNEE);
        // Only reached when vanillaShape is called with a fall above TAIL; bonusFor never does
        // that.
        return VANILLA_CEILING + fall - TAIL;
    }

    /** El BONUS que añade la caida [0, BONUS_CEILING]; 0 si no supera THRESHOLD. */
    public static float bonusFor(float fallDistance) {
        // Written as a negated greater-than so that a NaN fall also yields 0; a fall of exactly
        // 1.5 gives no bonus.
        if (!(fallDistance > THRESHOLD)) return 0F;
        // At 8 blocks the vanilla shape is 22, and 22 * SCALE is 12, which equals KNEE_BONUS, so
        // both pieces agree there with no jump.
        if (fallDistance <= TAIL) return vanillaShape(fallDistance) * SCALE;
        // With slope 1 the bonus is 12 + (fall - 8), reaching the 35 ceiling at a fall of 31, the
        // same distance as CAP_FALL.
        return Math.min(BONUS_CEILING, KNEE_BONUS + (fallDistance - TAIL) * TAIL_SLOPE);
    }

    /**
     * Extra de densidad: DENSITY_PER_LEVEL * level * sqrt(fall).
     * 0 si level <= 0 o la caida no supera THRESHOLD.
     */
    public static float densityBonus(int level, float fallDistance) {
        // A NaN fall fails the comparison and returns 0, so sqrt is never taken of a negative or
        // unmeasured fall.
        if (level <= 0 || !(fallDistance > THRESHOLD)) return 0F;
        // Worked example: level 2 with a 9-block fall gives 1 * 2 * 3 = 6 extra.
        return DENSITY_PER_LEVEL * level * (float) Math.sqrt(fallDistance);
    }

    /** El daño TOTAL del golpe: base + bonus. No incluye encantamientos. */
    public static float damageFor(float fallDistance) {
        // With no smash the result is BASE_DAMAGE alone, 15, never 0.
        return BASE_DAMAGE + bonusFor(fallDistance);
    }

    /** Hay porrazo si la caida supera THRESHOLD y no se esta planeando. */
    public static boolean smashes(float fallDistance, boolean fallFlying) {
        // Uses the same strict threshold as bonusFor, so a hit that smashes always has a positive
        // bonus.
        return !fallFlying && fallDistance > THRESHOLD;
    }

    /** Progreso de la carga del mazo [0,1] mientras cae en el aire con un perfil que lee la caida. */
    public static float progressFor(WeaponProfile profile, float fallDistance, boolean airborne) {
        // Zero, negative or NaN falls give 0 progress, so the division below never produces a
        // negative value.
        if (!reads(profile) || !airborne || !(fallDistance > 0F)) return 0F;
        // >= CAP_FALL = carga plena.
        return Math.min(1F, fallDistance / CAP_FALL);
    }
}
