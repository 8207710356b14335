package com.dorrivan.combat.reach;

/**
 * Pure cone-frustum geometry, with no dependency on any game type, so it can be reasoned about and
 * tested without a running game.
 */
public final class ConeMath {

    private ConeMath() {}

    /** Guard against dividing by a near-zero length. */
    private static final double EPSILON = 1e-6;

    /** The fraction of a target's half-extent granted as slack by {@link #leash}. */
    public static final double LEASH_FRACTION = 0.65;

    /** The largest slack the pinch term may grant, however wide the target. */
    public static final double LEASH_CAP = 0.8;

    /**
     * The minimum allowed offset from the look axis granted for a target of the given half-extent:
     * {@code min(LEASH_FRACTION * halfExtent, LEASH_CAP)}, or zero for a non-positive or NaN extent.
     */
    public static double leash(double halfExtent) {
        // Non-positive and NaN extents yield no slack, so a degenerate box cannot widen the cone.
        if (halfExtent <= 0 || Double.isNaN(halfExtent)) {
            return 0;
        }
        // Example: a half-extent of 0.3 gives 0.195; any half-extent above about 1.23 hits the 0.8
        // cap.
        return Math.min(LEASH_FRACTION * halfExtent, LEASH_CAP);
    }

    /**
     * Whether {@code target} lies inside the frustum, without any leash. Angles are in degrees.
     */
    public static boolean inCone(
            double originX,
            double originY,
            double originZ,
            double lookX,
            double lookY,
            double lookZ,
            double targetX,
            double targetY,
            double targetZ,
            double maxDistance,
            double horizontalAngle,
            double verticalAngle) {
        return inCone(
                originX, originY, originZ, lookX, lookY, lookZ,
                targetX, targetY, targetZ,
                maxDistance, horizontalAngle, verticalAngle, 0, 0);
    }

    /**
     * The cone with the leash term: each axis allows the wider of the cone's extent at the target's
     * depth and the given leash.
     */
    public static boolean inCone(
            double originX,
            double originY,
            double originZ,
            double lookX,
            double lookY,
            double lookZ,
            double targetX,
            double targetY,
            double targetZ,
            double maxDistance,
            double horizontalAngle,
            double verticalAngle,
            double leashH,
            double leashV) {
        double dx = targetX - originX;
        double dy = targetY - originY;
        double dz = targetZ - originZ;
        double distance = Math.sqrt(dx * dx + dy * dy + dz * dz);
        // The distance check comes before the cone test, so leash slack never extends reach past
        // maxDistance.
        if (distance > maxDistance) {
            return false;
        }
        // The target point coincides with the origin: count it as inside.
        if (distance < EPSILON) {
            return true;
        }

        double lookLength = Math.sqrt(lookX * lookX + lookY * lookY + lookZ * lookZ);
        // A zero look vector has no direction, so nothing off the origin counts as inside.
        if (lookLength < EPSILON) {
            return false;
        }
        double lx = lookX / lookLength;
        double ly = lookY / lookLength;
        double lz = lookZ / lookLength;

        Frame frame = frame(lx, ly, lz);

        double along = dx * frame.fx() + dy * frame.fy() + dz * frame.fz();
        double lateral = dx * frame.rx() + dy * frame.ry() + dz * frame.rz();
        double up = dx * frame.ux() + dy * frame.uy() + dz * frame.uz();

        // Targets at or behind the origin plane are rejected even with a leash, since the leash
        // only widens the sideways extent.
        if (along <= EPSILON) {
            return false; // behind the swing
        }
        // Example: along = 2 and a 30° angle allow about 1.155 laterally; a 0.8 leash only matters
        // when the cone is narrower than that at this depth.
        double allowedLateral = Math.max(along * tangent(horizontalAngle), leashH);
        double allowedUp = Math.max(along * tangent(verticalAngle), leashV);
        return Math.abs(lateral) <= allowedLateral && Math.abs(up) <= allowedUp;
    }

    /**
     * Extent at unit depth for an angle in degrees. NaN and non-positive angles flatten the cone to
     * the look ray; angles are capped at 89° so the tangent stays finite.
     */
    public static double tangent(double angleDegrees) {
        if (Double.isNaN(angleDegrees) || angleDegrees <= 0) {
            return 0;
        }
        // Example: 45° gives 1.0 at unit depth; 90° and above are treated as 89°, about 57.3.
        return Math.tan(Math.toRadians(Math.min(angleDegrees, 89)));
    }

    /** Build an orthonormal frame with the look vector as forward; right and up span the slice. */
    public static Frame frame(double lx, double ly, double lz) {
        double fx = lx, fy = ly, fz = lz;

        double rx, ry, rz;
        double horizontalLength = Math.sqrt(fx * fx + fz * fz);
        if (horizontalLength < EPSILON) {
            // Looking straight up or down: there is no horizontal, so pin right to world X.
            rx = 1;
            ry = 0;
            rz = 0;
        } else {
            // Right is forward rotated a quarter turn about world Y, normalized in the horizontal
            // plane, so it is level and perpendicular to forward.
            rx = -fz / horizontalLength;
            ry = 0;
            rz = fx / horizontalLength;
        }

        // up = right × forward.
        double ux = ry * fz - rz * fy;
        // With right level and perpendicular to forward, up comes out unit length and points
        // toward +Y whenever forward is not vertical.
        double uy = rz * fx - rx * fz;
        double uz = rx * fy - ry * fx;

        return new Frame(fx, fy, fz, rx, ry, rz, ux, uy, uz);
    }

    /** Forward, right, and up vectors of the swept slice. */
    public record Frame(double fx, double fy, double fz, double rx, double ry, double rz, double ux, double uy,
            double uz) {}

    /**
     * Clamp a scalar into {@code [min, max]}. Used to find the closest point on a box's extent
     * along one axis: a component inside the extent keeps its value, one outside snaps to the face.
     */
    public static double closestOnAxis(double value, double min, double max) {
        // Assumes min <= max, as in a box's extent.
        return value < min ? min : Math.min(value, max);
    }

    /**
     * Normalize a direction, with a zero-length vector reading as {@code (0, 0, 1)}.
     */
    public static double[] direction(double fx, double fy, double fz) {
        double length = Math.sqrt(fx * fx + fy * fy + fz * fz);
        return length < EPSILON ? new double[] {0, 0, 1} : new double[] {fx / length, fy / length, fz / length};
    }
}
