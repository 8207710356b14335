package com.dorrivan.combat.client;

import com.dorrivan.combat.attack.MaceAir;
import com.dorrivan.combat.attack.WeaponStats;
import com.dorrivan.combat.core.weapon.ReachProfile;
import com.dorrivan.combat.reach.ConeMath;
import com.dorrivan.combat.reach.ConeTargets;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Decides which living entity the player's swing is aimed at.
 *
 * <p>The cone test itself lives in {@link ConeMath}; this class gathers
 * candidate entities and applies the swing's line-of-sight rule.</p>
 */
public final class ConeTargeting {

    /**
     * The margin lets entities whose boxes straddle the reach edge still be gathered for the cone
     * test.
     */
    private static final double SEARCH_MARGIN = 2.0;

    /**
     * Extra reach, in blocks, granted by {@link #stillInSlackCone}.
     */
    public static final float COYOTE_SLACK_REACH = 0.5f;
    /**
     * Extra degrees added to both cone angles by {@link #stillInSlackCone}.
     */
    public static final float COYOTE_SLACK_DEGREES = 10.0f;

    private ConeTargeting() {
    }

    /**
     * Finds the target for the weapon in the player's main hand.
     */
    public static Optional<LivingEntity> findTargetForHeldItem(LocalPlayer player) {
        return findTarget(player, MaceAir.reachFor(
                WeaponStats.of(player.getMainHandItem()), player));
    }

    /**
     * Runs one pass of the combat cone for {@code player} against {@code reach},
     * returning the nearest entity inside it (or {@link Optional#empty()}).
     */
    public static Optional<LivingEntity> findTarget(LocalPlayer player, ReachProfile reach) {
        // A missing player, level or reach yields no target instead of throwing.
        if (player == null || player.level() == null || reach == null) {
            return Optional.empty();
        }

        Vec3 eye = player.getEyePosition();
        Vec3 look = player.getLookAngle();

        // Gather candidates from the player's box grown by the reach plus a margin;
        // the cone test below rejects everything outside the actual cone.
        AABB search = player.getBoundingBox()
                .inflate(reach.distance() + SEARCH_MARGIN);

        // Candidates are found by bounding-box overlap only. They include the player themself,
        // which isCandidate filters out.
        List<LivingEntity> candidates = player.level().getEntitiesOfClass(
                LivingEntity.class, search);

        List<LivingEntity> hits = new ArrayList<>();
        for (LivingEntity candidate : candidates) {
            if (!isCandidate(player, candidate)) {
                continue;
            }
            // The cone test uses the box's nearest point, so a large entity counts as soon as any
            // part of it is in range.
            if (!inCone(eye, look, candidate.getBoundingBox(), reach)) {
                continue;
            }
            hits.add(candidate);
        }

        // The nearest entity in the cone is the target.
        return Optional.ofNullable(ConeTargets.nearest(hits, e -> e.distanceToSqr(player)));
    }

    /**
     * Whether {@code target} is still a valid candidate in the player's level and
     * inside the cone along the player's current look.
     */
    public static boolean stillHittable(LocalPlayer player, LivingEntity target, ReachProfile reach) {
        if (player == null || player.level() == null
                || target == null || reach == null) {
            return false;
        }
        if (!isCandidate(player, target)) {
            return false;
        }
        // An entity kept from an earlier tick may now be in another level, and its coordinates
        // would then mean nothing here.
        if (target.level() != player.level()) {
            return false;
        }
        return inCone(player.getEyePosition(), player.getLookAngle(),
                target.getBoundingBox(), reach);
    }

    /**
     * Like {@link #stillHittable}, but against a cone widened by
     * {@link #COYOTE_SLACK_REACH} and {@link #COYOTE_SLACK_DEGREES}, along the
     * player's current look.
     */
    public static boolean stillInSlackCone(LocalPlayer player, LivingEntity target, ReachProfile reach) {
        if (player == null || player.level() == null
                || target == null || reach == null) {
            return false;
        }
        if (!isCandidate(player, target)) {
            return false;
        }
        if (target.level() != player.level()) {
            return false;
        }

        // The reach grown by the slack in distance and in both angles.
        ReachProfile slacked = new ReachProfile(
                reach.distance() + COYOTE_SLACK_REACH,
                reach.horizontalAngle() + COYOTE_SLACK_DEGREES,
                reach.verticalAngle() + COYOTE_SLACK_DEGREES);

        return inCone(player.getEyePosition(), player.getLookAngle(),
                target.getBoundingBox(), slacked);
    }

    private static boolean isCandidate(LocalPlayer player, LivingEntity candidate) {
        // Reference comparison is used, which excludes only the player's own instance.
        return candidate != player
                && candidate.isAlive()
                && !candidate.isSpectator()
                && !candidate.isRemoved();
    }

    /**
     * True when the crosshair ray stopped on a block and the target is not in
     * clear line of sight ({@link #hasLineOfSight}).
     */
    public static boolean swingBlockedByBlock(Minecraft mc, LivingEntity target) {
        // The line-of-sight check runs only when the crosshair ray hit a block. A target behind a
        // block but still visible is therefore not blocked.
        return mc.hitResult != null
                && mc.hitResult.getType() == HitResult.Type.BLOCK
                && !hasLineOfSight(mc.player, target);
    }

    /**
     * Whether the straight line from the player's eye to the nearest point of the
     * target's box is free of colliding blocks
     * ({@link ClipContext.Block#COLLIDER}, {@link ClipContext.Fluid#NONE}).
     */
    public static boolean hasLineOfSight(LocalPlayer player, LivingEntity target) {
        if (player == null || player.level() == null || target == null) {
            return false;
        }

        Vec3 eye = player.getEyePosition();
        Vec3 aim = nearestPoint(eye, target.getBoundingBox());

        // Only colliding block shapes stop the ray, and fluids are ignored. MISS means nothing lay
        // between the eye and the aim point.
        return player.level().clip(new ClipContext(
                eye,
                aim,
                ClipContext.Block.COLLIDER,
                ClipContext.Fluid.NONE,
                player)).getType() == HitResult.Type.MISS;
    }

    /**
     * The point on {@code box} nearest to {@code from}, found by clamping each
     * axis independently.
     */
    public static Vec3 nearestPoint(Vec3 from, AABB box) {
        // For an eye inside the box, every axis clamps to the eye itself, so the point equals the
        // eye.
        return new Vec3(
                ConeMath.closestOnAxis(from.x, box.minX, box.maxX),
                ConeMath.closestOnAxis(from.y, box.minY, box.maxY),
                ConeMath.closestOnAxis(from.z, box.minZ, box.maxZ));
    }

    // Tests the box's nearest point against the reach cone, with leashes sized from the box.
    private static boolean inCone(Vec3 eye, Vec3 look, AABB box, ReachProfile reach) {
        Vec3 target = nearestPoint(eye, box);
        return ConeMath.inCone(eye.x, eye.y, eye.z, look.x, look.y, look.z,
                target.x, target.y, target.z,
                reach.distance(), reach.horizontalAngle(), reach.verticalAngle(),
                ConeMath.leash(halfWidth(box)), ConeMath.leash(halfHeight(box)));
    }

    private static double halfWidth(AABB box) {
        // The larger horizontal extent is used, so a box rotated in yaw is never under-sized.
        return Math.max(box.maxX - box.minX, box.maxZ - box.minZ) * 0.5;
    }

    private static double halfHeight(AABB box) {
        return (box.maxY - box.minY) * 0.5;
    }

    private static double angleFrom(Vec3 eye, Vec3 point, Vec3 look) {
        Vec3 toPoint = point.subtract(eye);
        // A point at the eye has no direction, so the angle is reported as 0 rather than
        // normalizing a zero vector.
        if (toPoint.lengthSqr() < 1.0e-9) {
            return 0.0;
        }
        double dot = toPoint.normalize().dot(look);
        // The dot product is clamped because rounding can push it just past ±1, where acos returns
        // NaN.
        return Math.acos(Math.max(-1.0, Math.min(1.0, dot)));
    }
}
