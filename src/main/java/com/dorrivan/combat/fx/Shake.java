package com.dorrivan.combat.fx;

import com.dorrivan.combat.net.CameraShakePayload;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Punto de entrada para sacudir la pantalla desde el servidor.
 *
 * <p>Existe para que ningún caller monte a mano un
 * {@link CameraShakePayload}: todos los caminos de envío salen ya bien
 * formados desde un único sitio.
 */
public final class Shake {

    private Shake() {}

    /**
     * Sacude la pantalla de un jugador concreto, usando un efecto del
     * catálogo y un origen dado.
     */
    public static void to(ServerPlayer player, double x, double y, double z, ShakeKind kind) {
        PacketDistributor.sendToPlayer(player, payload(x, y, z, kind));
    }

    /**
     * La misma, pero tomando el origen de una entidad.
     */
    public static void to(ServerPlayer player, Entity origin, ShakeKind kind) {
        to(player, origin.getX(), origin.getY(), origin.getZ(), kind);
    }

    /**
     * Sacude a un jugador con parámetros a medida en vez de un {@link ShakeKind}
     * del catálogo, con el alcance común.
     */
    public static void to(
            ServerPlayer player,
            double x, double y, double z,
            float degrees, int ticks) {
        // A custom shake always carries the common reach of 40 blocks.
        PacketDistributor.sendToPlayer(player,
                new CameraShakePayload(x, y, z, degrees, ticks, ShakeKind.COMMON_REACH));
    }

    /**
     * Sacude a todos los jugadores a la redonda, en el radio que da
     * {@link ShakeKind#reach()}.
     *
     * <p>El mismo radio viaja en el payload.
     */
    public static void around(ServerLevel level, double x, double y, double z, ShakeKind kind) {
        // The null player excludes nobody; the same reach bounds both who receives it and what the
        // payload carries.
        PacketDistributor.sendToPlayersNear(
                level, null, x, y, z, kind.reach(), payload(x, y, z, kind));
    }

    /**
     * Sacude a los de a la redonda con un temblor a medida y su propio
     * radio.
     */
    public static void around(
            ServerLevel level, double x, double y, double z,
            double reach, float degrees, int ticks) {
        PacketDistributor.sendToPlayersNear(
                level, null, x, y, z, reach,
                new CameraShakePayload(x, y, z, degrees, ticks, (float) reach));
    }

    /** Un temblor del catálogo con su radio: el paquete sale bien relleno. */
    private static CameraShakePayload payload(double x, double y, double z, ShakeKind kind) {
        // Every catalog shake is built here, so degrees, ticks and reach always come from the same
        // entry.
        return new CameraShakePayload(x, y, z, kind.degrees(), kind.ticks(), kind.reach());
    }
}
