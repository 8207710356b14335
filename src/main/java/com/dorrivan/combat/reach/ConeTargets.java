package com.dorrivan.combat.reach;

import com.dorrivan.combat.core.weapon.ReachProfile;

import java.util.ArrayList;
import java.util.List;
import java.util.function.ToDoubleFunction;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

/**
 * The living entities an attack in one direction can reach, as decided by {@link Reach}.
 */
public final class ConeTargets {

    private ConeTargets() {}

    /**
     * The living entities inside the cone, nearest first. A positive {@code maxCount} caps the
     * result.
     */
    public static List<LivingEntity> nearestInCone(Level level, LivingEntity source, ReachProfile reach, int maxCount) {
        List<LivingEntity> found = new ArrayList<>();

        // Inflated past the cone length so an entity hugging its edge is still offered to the test.
        AABB box = source.getBoundingBox().inflate(reach.distance() + 1.0D);

        for (LivingEntity entity : level.getEntitiesOfClass(LivingEntity.class, box)) {
            // The source itself and dead, spectating or removed entities are never targets, even
            // when inside the cone.
            if (entity == source
                            || !entity.isAlive()
                            || entity.isSpectator()
                            || entity.isRemoved()
                            || !Reach.inCone(source, entity, reach)) {
                continue;
            }
            found.add(entity);
        }

        // Sorted by centre-to-centre distance from the source, not by the box point the cone test
        // used.
        found.sort((a, b) -> Double.compare(a.distanceToSqr(source), b.distanceToSqr(source)));
        // Zero or negative maxCount means no cap; a capped result is a fresh list, not a view onto
        // found.
        return maxCount > 0 && found.size() > maxCount ? new ArrayList<>(found.subList(0, maxCount)) : found;
    }

    /** Every living entity inside the cone, nearest first. */
    public static List<LivingEntity> nearestInCone(Level level, LivingEntity source, ReachProfile reach) {
        return nearestInCone(level, source, reach, 0);
    }

    /**
     * The candidate with the smallest distance, or {@code null} for an empty list.
     */
    public static <T> T nearest(List<T> inCone, ToDoubleFunction<T> distanceSquared) {
        T best = null;
        // Candidates at exactly the current best distance are skipped, so ties keep the earliest
        // in list order.
        double bestDistance = Double.MAX_VALUE;
        for (T candidate : inCone) {
            double distance = distanceSquared.applyAsDouble(candidate);
            if (distance < bestDistance) {
                bestDistance = distance;
                best = candidate;
            }
        }
        return best;
    }

    /**
     * The squared distance between two entities.
     */
    static double distanceSquaredTo(LivingEntity source, LivingEntity entity) {
        return source.distanceToSqr(entity);
    }
}
