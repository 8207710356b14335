package com.dorrivan.combat.client;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/// Un proyectil pasando cerca sacude la camara, con el roll hacia el lado por el que pasa.
public final class ArrowWhizz {

    /// Ticks entre busquedas de proyectiles cercanos.
    public static final int SCAN_INTERVAL = 3;
    /// Radio de busqueda alrededor del jugador.
    public static final double SCAN_REACH = 6;

    public static final float DEGREES = 1F;
    public static final int TICKS = 4;

    private static int cooldown;

    private ArrowWhizz() {}

    public static void tick(Minecraft minecraft) {
        if (minecraft.level == null || minecraft.player == null) return;
        // Counts down on every call; a scan happens only once in SCAN_INTERVAL ticks, e.g. every
        // 3rd tick.
        if (--cooldown > 0) return;
        cooldown = SCAN_INTERVAL;

        Vec3 eye = minecraft.player.getEyePosition();
        AABB box = minecraft.player.getBoundingBox().inflate(SCAN_REACH);
        List<Projectile> nearby = minecraft.level.getEntitiesOfClass(Projectile.class, box);

        double yaw = Math.toRadians(minecraft.player.getYRot());
        // Unit vector to the player's right on the horizontal plane, derived from yaw.
        double rightX = -Math.cos(yaw);
        double rightZ = -Math.sin(yaw);

        for (Projectile projectile : nearby) {
            Vec3 toProjectile = projectile.position().subtract(eye);
            Vec3 motion = projectile.getDeltaMovement();
            if (!WhizzGeometry.whizzes(toProjectile.x, toProjectile.y, toProjectile.z, motion.x, motion.y, motion.z)) continue;

            double[] closest = WhizzGeometry.closestPoint(toProjectile.x, toProjectile.y, toProjectile.z, motion.x, motion.y, motion.z);
            // Sign of the horizontal closest-approach point against the right vector picks the
            // roll side.
            double right = WhizzGeometry.side(closest[0], closest[2], rightX, rightZ);

            /// El roll sigue el lado por el que pasa el proyectil respecto a la mirada.
            CameraShake.localImpulse(projectile.getX(), projectile.getY(), projectile.getZ(),
                DEGREES, TICKS, right >= 0 ? 1F : -1F);
            // Only the first projectile that passes triggers a shake per scan.
            return;
        }
    }

    /// Reinicia la espera: el siguiente tick vuelve a buscar.
    public static void reset() {
        cooldown = 0;
    }
}
