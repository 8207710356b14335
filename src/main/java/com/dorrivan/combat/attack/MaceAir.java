package com.dorrivan.combat.attack;

import com.dorrivan.combat.core.weapon.ReachProfile;
import com.dorrivan.combat.core.weapon.WeaponProfile;
import com.dorrivan.combat.special.HalberdSweep;

import net.minecraft.world.entity.LivingEntity;

/**
 * Widens a mace's reach cone while its holder is airborne.
 */
public final class MaceAir {

    /** Applied per axis of the cone. */
    public static final float BONUS = 1.2F;

    private MaceAir() {}

    /**
     * The cone for a swing from {@code base}: widened on every axis when a mace swings mid-air,
     * untouched otherwise.
     */
    public static ReachProfile reachFor(WeaponProfile profile, ReachProfile base, boolean airborne) {
        // A NONE cone is returned unchanged so the multiplication does not turn it into a real
        // cone.
        if (!airborne || profile != WeaponProfile.MACE || base.isNone()) {
            return base;
        }
        // Example: a 3 block, 60 degree cone becomes 3.6 blocks and 72 degrees.
        return new ReachProfile(
                base.distance() * BONUS,
                base.horizontalAngle() * BONUS,
                base.verticalAngle() * BONUS);
    }

    /** Convenience over {@link #airborne(LivingEntity)} and the weapon's reach. */
    public static ReachProfile reachFor(WeaponStats stats, LivingEntity holder) {
        return reachFor(stats.profile(), stats.reach(), airborne(holder));
    }

    /** Airborne means off the ground, out of fluids and not gliding. */
    public static boolean airborne(boolean onGround, boolean inWater, boolean elytra) {
        return !onGround && !inWater && !elytra;
    }

    public static boolean airborne(LivingEntity holder) {
        // Lava counts as a fluid the same way water does.
        return airborne(holder.onGround(), holder.isInWater() || holder.isInLava(), holder.isFallFlying());
    }

    /** The cone to display, including the halberd's sweep widening and the airborne bonus. */
    public static ReachProfile displayedFor(WeaponStats stats, LivingEntity holder, int sweepLevel) {
        return reachFor(stats.profile(), displayedCone(stats, sweepLevel), airborne(holder));
    }

    private static ReachProfile displayedCone(WeaponStats stats, int sweepLevel) {
        ReachProfile shown = stats.displayedReach();
        if (stats.profile() != WeaponProfile.HALBERD) {
            return shown;
        }
        return HalberdSweep.reachFor(shown, sweepLevel);
    }
}
