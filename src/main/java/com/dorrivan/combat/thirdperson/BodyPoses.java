package com.dorrivan.combat.thirdperson;

import com.dorrivan.combat.core.weapon.ChargeProfile;
import com.dorrivan.combat.core.weapon.GuardProfile;
import com.dorrivan.combat.core.weapon.WeaponProfile;

/**
 * Pure catalog of {@link BodyPose} presets for the dispatched-weapon
 * combat-state motions. Each method takes the state's progress
 * in [0, 1] (plus the relevant profile where needed) and returns the limb
 * + torso deltas, in degrees, scaled by that progress.
 */
public final class BodyPoses {
    private static final float CHARGE_ARM_PITCH = -104f; // charging arms load back
    private static final float CHARGE_OFF_ARM_PITCH = -52f; // off arm also lifts under charge

    private static final float GUARD_ARM_PITCH = -74f;
    private static final float GUARD_OFF_ARM_PITCH = -10f;
    private static final float GUARD_BODY_YAW = 5f; // slight body turn into the guard

    private static final float STRIKE_ARM_PITCH = -104f;
    private static final float STRIKE_ARM_ROLL = -14f;
    private static final float STRIKE_OFF_ARM_PITCH = -34f;

    private static final float CHOP_ARM_PITCH = -140f; // chop raises the arm over the head
    private static final float CHOP_ARM_ROLL = -54f;
    private static final float CHOP_OFF_ARM_PITCH = 0f;

    private static final float PARRY_ARM_PITCH = -96f;
    private static final float PARRY_ARM_ROLL = -22f;

    private static final float LUNGE_ARM_PITCH = -58f;
    private static final float LUNGE_BODY_YAW = -8f;

    private static final float SWEEP_ARM_PITCH = -68f;
    private static final float SWEEP_ARM_ROLL = -48f;
    private static final float SWEEP_BODY_YAW = 14f; // strong body turn

    private static final float AIM_ARM_PITCH = -66f;
    private static final float AIM_ARM_YAW = -17f;
    private static final float AIM_OFF_ARM_PITCH = -68f;
    private static final float AIM_OFF_ARM_YAW = 34f;

    private static final float RELOAD_ARM_PITCH = 44f;
    private static final float RELOAD_OFF_ARM_PITCH = 30f;
    private static final float RELOAD_OFF_ARM_YAW = 10f;

    private static final float BAYONET_ARM_PITCH = -12f;

    /**
     * NaN and values at or below zero map to 0, and values above 1 map to 1. Every preset depends
     * on this to return NONE at rest.
     */
    static float clamp01(float t) {
        if (Float.isNaN(t) || t <= 0f) {
            return 0f;
        }
        return Math.min(1f, t);
    }

    private BodyPoses() {}

    /** Charging pose, ramped on charge ratio in [0, 1]. */
    public static BodyPose charging(WeaponProfile profile, ChargeProfile charge, float chargeRatio) {
        // A weapon that cannot charge gives no pose, whatever the ratio.
        if (charge == null || !charge.canCharge()) {
            return BodyPose.NONE;
        }
        float t = clamp01(chargeRatio);
        // Returning NONE here, rather than a scaled-zero pose, keeps isZero checks and identity
        // with NONE consistent.
        if (t <= 0f) {
            return BodyPose.NONE;
        }
        // The pose scales linearly. At ratio 0.5 the main arm is at -52 degrees and the off arm at
        // -26.
        return new BodyPose(
                CHARGE_ARM_PITCH * t, 0f, 0f,
                CHARGE_OFF_ARM_PITCH * t, 0f, 0f,
                0f, 0f);
    }

    /** Guard raise, ramped on progress in [0, 1]. */
    public static BodyPose guarding(GuardProfile guard, float t) {
        // A profile that cannot guard gives no pose, whatever the progress.
        if (guard == null || !guard.canGuard()) {
            return BodyPose.NONE;
        }
        float p = clamp01(t);
        if (p <= 0f) {
            return BodyPose.NONE;
        }
        // At full progress: main arm -74, off arm -10, and the body turns 5 degrees.
        return new BodyPose(
                GUARD_ARM_PITCH * p, 0f, 0f,
                GUARD_OFF_ARM_PITCH * p, 0f, 0f,
                0f, GUARD_BODY_YAW * p);
    }

    /** Strike pose -- right arm thrusts forward, off arm follows partway. */
    public static BodyPose striking(float progress) {
        float t = clamp01(progress);
        if (t <= 0f) {
            return BodyPose.NONE;
        }
        // At progress 0.5: arm -52 pitch and -7 roll, off arm -17.
        return new BodyPose(
                STRIKE_ARM_PITCH * t, 0f, STRIKE_ARM_ROLL * t,
                STRIKE_OFF_ARM_PITCH * t, 0f, 0f,
                0f, 0f);
    }

    /** Chop pose -- right arm raises over the head with a wrist roll. */
    public static BodyPose chopping(float progress) {
        float t = clamp01(progress);
        if (t <= 0f) {
            return BodyPose.NONE;
        }
        // CHOP_OFF_ARM_PITCH is 0, so the off arm never moves in a chop. At full progress the main
        // arm reaches -140 degrees.
        return new BodyPose(
                CHOP_ARM_PITCH * t, 0f, CHOP_ARM_ROLL * t,
                CHOP_OFF_ARM_PITCH * t, 0f, 0f,
                0f, 0f);
    }

    /** Parry pose -- right-arm pitch + roll ramp. */
    public static BodyPose parrying(float progress) {
        float t = clamp01(progress);
        if (t <= 0f) {
            return BodyPose.NONE;
        }
        // The off arm and torso stay at zero. Only the main arm moves.
        return new BodyPose(
                PARRY_ARM_PITCH * t, 0f, PARRY_ARM_ROLL * t,
                0f, 0f, 0f,
                0f, 0f);
    }

    /** Lunge pose -- forward reach plus body turn. */
    public static BodyPose lunging(float progress) {
        float t = clamp01(progress);
        if (t <= 0f) {
            return BodyPose.NONE;
        }
        // Negative body yaw, so the torso turns the opposite way from guard and sweep.
        return new BodyPose(
                LUNGE_ARM_PITCH * t, 0f, 0f,
                0f, 0f, 0f,
                0f, LUNGE_BODY_YAW * t);
    }

    /** Sweep pose -- wide arc across the player's front. */
    public static BodyPose sweeping(float progress) {
        float t = clamp01(progress);
        if (t <= 0f) {
            return BodyPose.NONE;
        }
        // At full progress: arm pitch -68, roll -48, and the body turns 14 degrees.
        return new BodyPose(
                SWEEP_ARM_PITCH * t, 0f, SWEEP_ARM_ROLL * t,
                0f, 0f, 0f,
                0f, SWEEP_BODY_YAW * t);
    }

    /** Ranged aim -- both arms settle into a drawn / braced position. */
    public static BodyPose aiming(float progress) {
        float t = clamp01(progress);
        if (t <= 0f) {
            return BodyPose.NONE;
        }
        // The arms' yaws point opposite ways, -17 and +34, so they converge in front.
        return new BodyPose(
                AIM_ARM_PITCH * t, AIM_ARM_YAW * t, 0f,
                AIM_OFF_ARM_PITCH * t, AIM_OFF_ARM_YAW * t, 0f,
                0f, 0f);
    }

    /** Reload pose -- right arm lowers, left arm tilts in. */
    public static BodyPose reloading(float progress) {
        float t = clamp01(progress);
        if (t <= 0f) {
            return BodyPose.NONE;
        }
        // Positive pitch moves opposite to the raised poses. At full progress the main arm is at
        // 44 degrees and the off arm at 30 pitch and 10 yaw.
        return new BodyPose(
                RELOAD_ARM_PITCH * t, 0f, 0f,
                RELOAD_OFF_ARM_PITCH * t, RELOAD_OFF_ARM_YAW * t, 0f,
                0f, 0f);
    }

    /** Bayonet pose -- slight right-arm lift. */
    public static BodyPose bayonet(float progress) {
        float t = clamp01(progress);
        if (t <= 0f) {
            return BodyPose.NONE;
        }
        // The smallest preset: even at full progress only the main arm moves, by -12 degrees.
        return new BodyPose(
                BAYONET_ARM_PITCH * t, 0f, 0f,
                0f, 0f, 0f,
                0f, 0f);
    }
}
