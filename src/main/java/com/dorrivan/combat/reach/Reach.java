package com.dorrivan.combat.reach;

import com.dorrivan.combat.core.weapon.ReachProfile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/** Entity-backed reach tests. */
public final class Reach {

    private Reach() {}

    /** Whether {@code target} lies in the swept cone from {@code source} under {@code reach}. */
    public static boolean inCone(LivingEntity source, Entity target, ReachProfile reach) {
        Vec3 origin = source.getEyePosition();
        Vec3 look = source.getLookAngle();
        AABB targetBox = target.getBoundingBox();
        return inCone(origin, look, targetBox, reach);
    }

    /** Whether {@code targetBox} lies in the swept cone from {@code origin} looking along {@code look}. */
    public static boolean inCone(Vec3 origin, Vec3 look, AABB targetBox, ReachProfile reach) {
        // Tests the point of the target's box nearest the eye, so a large entity is reachable when
        // any part of it is, and an eye inside the box yields distance 0, counted as inside.
        double cx = ConeMath.closestOnAxis(origin.x, targetBox.minX, targetBox.maxX);
        double cy = ConeMath.closestOnAxis(origin.y, targetBox.minY, targetBox.maxY);
        double cz = ConeMath.closestOnAxis(origin.z, targetBox.minZ, targetBox.maxZ);
        return inCone(origin, look, cx, cy, cz, reach, targetBox);
    }

    /**
     * Whether a point on the target's box lies in the swept cone, with a leash derived from the
     * box's half-width and half-height.
     */
    public static boolean inCone(
            Vec3 origin, Vec3 look, double cx, double cy, double cz, ReachProfile reach, AABB targetBox) {
        return ConeMath.inCone(
                origin.x,
                origin.y,
                origin.z,
                look.x,
                look.y,
                look.z,
                cx,
                cy,
                cz,
                reach.distance(),
                reach.horizontalAngle(),
                reach.verticalAngle(),
                ConeMath.leash(halfWidth(targetBox)),
                ConeMath.leash((targetBox.maxY - targetBox.minY) * 0.5));
    }

    private static double halfWidth(AABB target) {
        return Math.max(target.maxX - target.minX, target.maxZ - target.minZ) * 0.5;
    }
}
