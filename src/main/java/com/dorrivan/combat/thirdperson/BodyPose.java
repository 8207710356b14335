package com.dorrivan.combat.thirdperson;

/**
 * The weapon-pose contribution to the third-person player body: the arm and
 * torso rotations that make a swung or charging weapon visible to other
 * players, computed from the same profile data the first-person viewmodel
 * uses ({@code PoseSolver#body}). Values are in degrees.
 */
public record BodyPose(
        float rightArmPitch, float rightArmYaw, float rightArmRoll,
        float leftArmPitch, float leftArmYaw, float leftArmRoll,
        float bodyPitch, float bodyYaw
) {
    /** The rest pose: every arm and torso axis at zero; model keeps vanilla's values. */
    public static final BodyPose NONE = new BodyPose(
            0, 0, 0,
            0, 0, 0,
            0, 0);

    /** Linear blend toward {@code other} at {@code partialTicks} clamped to [0,1] -- render-frame smoothing. */
    public BodyPose lerp(BodyPose other, float partialTicks) {
        // A missing target, or lerping toward itself, keeps the current pose with no allocation.
        if (other == null || other == this) {
            return this;
        }
        // A NaN factor would turn every axis into NaN, so the pose is returned unchanged instead.
        if (Float.isNaN(partialTicks)) {
            return this;
        }
        // The factor is clamped so the result never overshoots either pose. At t=0.5 from 0 to
        // -104 the axis is -52.
        float t = Math.max(0f, Math.min(1f, partialTicks));
        return new BodyPose(
                rightArmPitch + (other.rightArmPitch - rightArmPitch) * t,
                rightArmYaw + (other.rightArmYaw - rightArmYaw) * t,
                rightArmRoll + (other.rightArmRoll - rightArmRoll) * t,
                leftArmPitch + (other.leftArmPitch - leftArmPitch) * t,
                leftArmYaw + (other.leftArmYaw - leftArmYaw) * t,
                leftArmRoll + (other.leftArmRoll - leftArmRoll) * t,
                bodyPitch + (other.bodyPitch - bodyPitch) * t,
                bodyYaw + (other.bodyYaw - bodyYaw) * t);
    }

    /** True when there is no dispatched-weapon motion to apply (the model keeps vanilla's own swing). */
    public boolean isZero() {
        // Exact float comparison: only true zeros count as rest. A tiny leftover value still
        // counts as motion.
        return rightArmPitch == 0 && rightArmYaw == 0 && rightArmRoll == 0
                && leftArmPitch == 0 && leftArmYaw == 0 && leftArmRoll == 0
                && bodyPitch == 0 && bodyYaw == 0;
    }

    /** Axis-wise sum of this pose and {@code other}. */
    public BodyPose plus(BodyPose other) {
        return new BodyPose(
                rightArmPitch + other.rightArmPitch, rightArmYaw + other.rightArmYaw, rightArmRoll + other.rightArmRoll,
                leftArmPitch + other.leftArmPitch, leftArmYaw + other.leftArmYaw, leftArmRoll + other.leftArmRoll,
                bodyPitch + other.bodyPitch, bodyYaw + other.bodyYaw);
    }

    /** Every axis scaled by {@code factor}. */
    public BodyPose times(float factor) {
        return new BodyPose(
                rightArmPitch * factor, rightArmYaw * factor, rightArmRoll * factor,
                leftArmPitch * factor, leftArmYaw * factor, leftArmRoll * factor,
                bodyPitch * factor, bodyYaw * factor);
    }

}
