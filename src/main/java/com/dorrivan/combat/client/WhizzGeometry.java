/*
 * Given a relative position r and velocity v, finds the nearest approach of the forward ray to the
 * origin; whizzes requires at least MIN_SPEED and a nearest distance within WHIZZ_RADIUS, and side
 * projects onto a right vector.
 */
package com.dorrivan.combat.client;

public final class WhizzGeometry {

    public static final double WHIZZ_RADIUS = 2.0;

    public static final double MIN_SPEED = 0.4;

    private WhizzGeometry() {}

    public static double[] closestPoint(double rx, double ry, double rz,
                                        double vx, double vy, double vz) {
        double speed2 = vx * vx + vy * vy + vz * vz;
        if (speed2 < MIN_SPEED * MIN_SPEED) return new double[] { rx, ry, rz };
        // Parameter of nearest approach: r=(-4,1,0), v=(2,0,0) gives t=2, point (0,1,0), distance
        // 1.
        double t = -(rx * vx + ry * vy + rz * vz) / speed2;
        // Moving away, so the current position is nearest.
        if (t < 0) return new double[] { rx, ry, rz };
        return new double[] { rx + vx * t, ry + vy * t, rz + vz * t };
    }

    public static double distance(double rx, double ry, double rz,
                                  double vx, double vy, double vz) {
        double[] p = closestPoint(rx, ry, rz, vx, vy, vz);
        return Math.sqrt(p[0] * p[0] + p[1] * p[1] + p[2] * p[2]);
    }

    public static boolean whizzes(double rx, double ry, double rz,
                                  double vx, double vy, double vz) {
        double speed2 = vx * vx + vy * vy + vz * vz;
        if (speed2 < MIN_SPEED * MIN_SPEED) return false;
        return distance(rx, ry, rz, vx, vy, vz) <= WHIZZ_RADIUS;
    }

    /**
     * Positive when the point lies toward the right vector, negative toward the left.
     */
    public static double side(double px, double pz, double rightX, double rightZ) {
        return px * rightX + pz * rightZ;
    }
}
