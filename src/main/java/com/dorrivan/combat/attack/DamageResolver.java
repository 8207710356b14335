package com.dorrivan.combat.attack;

import com.dorrivan.combat.core.weapon.ChargeProfile;
import com.dorrivan.combat.core.weapon.WeaponProfile;
import com.dorrivan.combat.state.StreakState;
import com.dorrivan.combat.weapon.MaceFall;

/**
 * Pure damage decision for one attack: turns the base damage, the charge ratio and the weapon's
 * modifiers into an {@link AttackResult}.
 */
public final class DamageResolver {

    /** Below this ratio a swing pushes nothing. */
    public static final float KNOCKBACK_CHARGE_FLOOR = 0.60F;

    /** Added to the multiplier per warhammer streak hit. */
    public static final float WARHAMMER_STEP = 0.15F;

    /** A ratio at or above this is a full charge: a full charge is what flips the damage kind. */
    public static final float FULL_CHARGE = 1.0F;

    /** The knockback share of a charge ratio: nothing below the floor, the ratio itself above it. */
    public static float knockbackFor(float ratio) {
        // The floor is a cliff rather than a ramp: 0.59 gives 0, while 0.60 gives 0.60.
        return ratio < KNOCKBACK_CHARGE_FLOOR ? 0.0F : ratio;
    }

    /**
     * Static helpers only; never instantiated.
     */
    private DamageResolver() {}

    /** Convenience for paths with no fall in play. */
    public static AttackResult resolve(double baseDamage, ChargeProfile charge, WeaponProfile profile,
                                       float chargeRatio, StreakState streak) {
        return resolve(baseDamage, charge, profile, chargeRatio, streak, 0f);
    }

    /**
     * Two fall-sized modifiers reach the total: {@link MaceFall#bonusFor} and
     * {@link MaceFall#densityBonus}.
     */
    public static AttackResult resolve(double baseDamage, ChargeProfile charge, WeaponProfile profile,
                                       float chargeRatio, StreakState streak, float fallDistance) {
        return resolve(baseDamage, charge, profile, chargeRatio, streak, fallDistance, 0, 0f);
    }

    /**
     * Turns the charge into damage.
     *
     * <p>{@code enchantmentBonus} enters <em>outside</em> the charge multiplier and is not scaled
     * by the warhammer streak.
     *
     * @param baseDamage       damage before charge
     * @param charge           the weapon's charge identity; non-chargers ignore the ratio
     * @param profile          decides the streak multiplier and which {@link DamageKind} a full charge earns
     * @param chargeRatio      0..1 of this swing; reset to 0 for non-chargers up front
     * @param streak           the warhammer chain; consulted only when {@code profile} is WARHAMMER
     * @param fallDistance     blocks of fall, read by weapons {@link MaceFall#reads} accepts
     * @param densityLevel     density level on the swinging item
     * @param enchantmentBonus flat enchantment damage, added after the charge multiplier
     * @return the damage, the clamped ratio and the damage kind earned
     */
    public static AttackResult resolve(double baseDamage, ChargeProfile charge, WeaponProfile profile,
                                       float chargeRatio, StreakState streak, float fallDistance,
                                       int densityLevel, float enchantmentBonus) {
        if (charge != null && !charge.canCharge()) {
            // A non-charging weapon is treated as an uncharged tap whatever ratio the caller
            // passed, so it can never reach a full charge or earn a special damage kind.
            chargeRatio = 0f;
        }
        // Clamped to 0..1 so an overshooting or negative ratio cannot push the multiplier or the
        // kind check out of range; the clamped value is what the result reports.
        float ratio = Math.max(0f, Math.min(1f, chargeRatio));

        // A null charge identity counts as zero charge bonus rather than failing.
        float multiplier = AttackTiming.chargeMultiplier(charge == null ? 0f : charge.bonus(), ratio);

        boolean warhammer = profile == WeaponProfile.WARHAMMER;
        // The streak adds linearly on top of the charge multiplier: with three streak hits the
        // multiplier grows by 3 * 0.15 = 0.45.
        if (warhammer && streak != null && streak.isActive()) {
            multiplier += streak.hits() * WARHAMMER_STEP;
        }

        float damage = (float) baseDamage * multiplier;
        // Only profiles MaceFall reads get the fall and density bonuses; for every other weapon
        // the fall distance has no effect.
        if (MaceFall.reads(profile)) {
            damage += MaceFall.bonusFor(fallDistance);
            damage += MaceFall.densityBonus(densityLevel, fallDistance);
        }

        // Added once the base/charge multiplication has already happened, so charge never scales it.
        damage += Math.max(0f, enchantmentBonus);

        DamageKind kind = DamageKind.NORMAL;
        // Warhammer is checked first, so it always takes PURE; AXE_CHARGED is only reachable for
        // the axe profile, and both need the clamped ratio to be exactly 1.
        if (warhammer && ratio >= FULL_CHARGE) {
            kind = DamageKind.PURE;
        } else if (profile == WeaponProfile.AXE && ratio >= FULL_CHARGE) {
            kind = DamageKind.AXE_CHARGED;
        }
        return new AttackResult(damage, ratio, kind);
    }
}
