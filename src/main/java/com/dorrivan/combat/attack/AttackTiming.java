package com.dorrivan.combat.attack;

import java.util.concurrent.ThreadLocalRandom;

/** Timing math for the custom attack model. */
public final class AttackTiming {

    // Intervalo por defecto cuando la velocidad de ataque no es valida.
    public static final int UNARMED_INTERVAL = 12;
    /**
     * This is 40 ticks, the longest interval any attack speed can produce.
     */
    public static final int MAX_INTERVAL = 40; // 2 s

    /** Invulnerability ticks after a hit. */
    public static final int IFRAME_TICKS = 3;

    /**
     * Ticks the attack must be held before any charge registers. Shorter holds
     * read as a tap (ratio 0); from this point on the charge ramps up to full.
     */
    public static final int MIN_CHARGE_HOLD_TICKS = 4;

    /**
     * This overload always allows charging.
     */
    public static float chargeRatioFor(int heldTicks, int fullChargeTicks) {
        return chargeRatioFor(heldTicks, fullChargeTicks, true);
    }

    /**
     * Fraction [0..1] of the charge built after being held {@code heldTicks}.
     * 0 before {@link #MIN_CHARGE_HOLD_TICKS}; a {@code fullChargeTicks} at or
     * below that floor charges instantly at full; an item that cannot charge
     * reads as a tap (0) at any hold.
     */
    public static float chargeRatioFor(int heldTicks, int fullChargeTicks, boolean canCharge) {
        if (!canCharge || heldTicks < MIN_CHARGE_HOLD_TICKS) {
            return 0.0f;
        }
        if (fullChargeTicks <= MIN_CHARGE_HOLD_TICKS) {
            return 1.0f;
        }
        // For example, full at 14 ticks and held for 9 gives (9-4)/(14-4) = 0.5. Holding past full
        // stays at 1.
        return Math.min(1.0f, (float) (heldTicks - MIN_CHARGE_HOLD_TICKS)
                / (fullChargeTicks - MIN_CHARGE_HOLD_TICKS));
    }

    /**
     * Ticks each swing costs for an attack speed in attacks per second,
     * clamped to [1, {@link #MAX_INTERVAL}]. A NaN or non-positive speed
     * falls back to {@link #UNARMED_INTERVAL}.
     */
    public static int ticksFor(double attackSpeed) {
        if (Double.isNaN(attackSpeed) || attackSpeed <= 0.0) {
            return UNARMED_INTERVAL;
        }
        // The result is 20 ticks per second divided by the speed. For example, speed 1.6 gives
        // round(12.5) = 13 ticks, and speed 0.4 gives 50, which clamps to 40.
        long ticks = Math.round(20.0 / attackSpeed);
        return (int) Math.max(1, Math.min(MAX_INTERVAL, ticks));
    }

    /**
     * The interval for {@code attackSpeed} scaled by {@code tempo}.
     *
     * A NaN or non-positive tempo counts as 1.
     */
    public static int scaleFor(double attackSpeed, float tempo) {
        // The tempo multiplies the speed, not the interval, so a tempo of 2 roughly halves the
        // ticks.
        if (Double.isNaN(tempo) || tempo <= 0f) {
            tempo = 1f;
        }
        // When speed times tempo is non-positive, the result is UNARMED_INTERVAL.
        return ticksFor(attackSpeed * tempo);
    }

    /**
     * Damage multiplier for a charge that is {@code chargeRatio} full, given a
     * weapon's {@code bonus}: {@code 1 + bonus * ratio}, with the ratio clamped
     * to [0..1]. At ratio 0 the multiplier is 1. A negative bonus clamps to no
     * buff rather than penalising the weapon.
     */
    public static float chargeMultiplier(float bonus, float chargeRatio) {
        float r = Math.max(0.0f, Math.min(1.0f, chargeRatio));
        // For example, bonus 0.5 at ratio 0.6 gives 1.3.
        float b = Math.max(0.0f, bonus);
        return 1.0f + b * r;
    }

    /**
     * Damage scaled by a random factor in [1 - spread, 1 + spread], never
     * below 0.
     *
     * {@code spread} 0 or less returns the value untouched without touching
     * the generator.
     */
    public static float applySpread(float damage, float spread) {
        if (spread <= 0.0f) {
            return damage;
        }
        // The factor is uniform over the range. For example, a spread of 0.1 gives a factor
        // between 0.9 and 1.1.
        float factor = 1.0f + (ThreadLocalRandom.current().nextFloat() * 2.0f - 1.0f) * spread;
        // The floor at 0 matters only when the spread is above 1.
        return Math.max(0.0f, damage * factor);
    }
}
