package com.dorrivan.combat.attack;

import com.dorrivan.combat.core.weapon.KnockbackProfile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

/** Pushes from the weapon's knockback profile and the charge ridden into it. */
public final class Knockback {

    /** The share of the full push an uncharged tap still delivers. */
    public static final float TAP_PUSH = 0.55F;

    private Knockback() {}

    /** Weight of the push by charge: {@link #TAP_PUSH} for a tap, rising linearly to 1 at full charge. */
    public static float pushFor(float chargeRatio) {
        float c = Math.max(0f, Math.min(1f, chargeRatio));
        // Example: a tap gives 0.55, half charge gives 0.55 + 0.45 * 0.5 = 0.775, full charge
        // gives 1.
        return TAP_PUSH + (1f - TAP_PUSH) * c;
    }

    public static void apply(LivingEntity attacker, Entity target, KnockbackProfile profile, float chargeRatio) {
        apply(attacker, target, profile, chargeRatio, 0f);
    }

    /**
     * Pushes {@code target}; {@code enchantBoostBlocks} is a flat amount added to the horizontal
     * push, not scaled by the charge. Negative values are ignored.
     */
    public static void apply(LivingEntity attacker, Entity target, KnockbackProfile profile, float chargeRatio,
                             float enchantBoostBlocks) {
        if (profile == null) return;
        if (!(target instanceof LivingEntity living)) return;
        float push = pushFor(chargeRatio);
        float horizontal = profile.clampedHorizontal() * push + Math.max(0f, enchantBoostBlocks);
        float vertical = profile.clampedVertical() * push;
        // Returns early when there is nothing to push, so the motion and sync flags stay
        // unchanged.
        if (horizontal <= 0f && vertical <= 0f) return;

        Vec3 movement = living.getDeltaMovement();
        // Push along the target's current horizontal motion, or away from the attacker when it
        // stands still (gravity's small downward motion on the ground does not count).
        Vec3 direction = new Vec3(movement.x, 0, movement.z).normalize();
        if (direction.lengthSqr() < 1.0E-7) {
            // When attacker and target share a position this is also zero, and no horizontal push
            // results.
            direction = target.position().subtract(attacker.position()).normalize();
        }
        // Only x and z of the direction are used.
        double addX = direction.x * horizontal;
        double addZ = direction.z * horizontal;

        // hurtMarked and hasImpulse make the new motion take effect and be sent to clients.
        living.hurtMarked = true;
        living.setDeltaMovement(movement.x + addX, movement.y + vertical, movement.z + addZ);
        living.hasImpulse = true;
    }

    /**
     * Adds only the profile's charge-scaled vertical push, raised by {@code liftShare}, to the
     * target's current motion. No horizontal push.
     */
    public static void applyLift(Entity target, KnockbackProfile profile, float chargeRatio, float liftShare) {
        if (profile == null) return;
        if (!(target instanceof LivingEntity living)) return;
        float push = pushFor(chargeRatio);
        // Example: liftShare 0.5 at full charge gives 1.5 times the clamped vertical push;
        // negative shares count as 0.
        float lift  = profile.clampedVertical() * push * (1f + Math.max(0f, liftShare));
        if (lift <= 0f) return;

        Vec3 movement = living.getDeltaMovement();
        // Adds to the vertical only, leaving the horizontal motion alone.
        living.hurtMarked = true;
        living.setDeltaMovement(movement.x, movement.y + lift, movement.z);
        living.hasImpulse = true;
    }

    /** Pulls the target horizontally toward the attacker by {@code speed}. */
    public static void pull(LivingEntity attacker, Entity target, float speed) {
        if (!(target instanceof LivingEntity living) || speed <= 0f) return;
        // The direction includes the height difference, so a target above or below is pulled more
        // weakly on the horizontal.
        Vec3 direction = attacker.position().subtract(living.position()).normalize();
        Vec3 movement = living.getDeltaMovement();
        living.hurtMarked = true;
        living.setDeltaMovement(movement.x + direction.x * speed, movement.y,
                movement.z + direction.z * speed);
        living.hasImpulse = true;
    }

}
