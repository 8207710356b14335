package com.dorrivan.combat.client;

import com.dorrivan.combat.config.ClientConfig;
import com.dorrivan.combat.net.CameraShakePayload;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;

import org.slf4j.LoggerFactory;

/// Sacudida de camara. Dos caminos: localImpulse desde el propio cliente y [accept] desde el
/// paquete del server.
///
/// Solo pitch y roll, nunca yaw.
public final class CameraShake {

    private static final double DEFAULT_REACH = 40.0;

    /// Frecuencias distintas para pitch y roll.
    private static final float PITCH_HZ = 3.1f;
    private static final float ROLL_HZ = 4.7f;

    /// Sacudida activa: origen, amplitud, vida en ticks de juego, signo del roll y alcance.
    private record Impulse(
        ResourceKey<Level> dimension,
        double x,
        double y,
        double z,
        float degrees,
        long bornTick,
        long diesTick,
        float rollSign,
        double reach
    ) {}

    /**
     * Plain list with no locking: it must be touched only from the client thread.
     */
    private static final List<Impulse> ACTIVE = new ArrayList<>();

    private CameraShake() {}

    /// Pulso local en (x, y, z), sin paquete, con el alcance por defecto.
    public static void localImpulse(double x, double y, double z, float degrees, int ticks, float rollSign) {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.level == null) return;
        long now = minecraft.level.getGameTime();
        // Ticks is added to the game time, so the impulse lives exactly that many ticks.
        ACTIVE.add(new Impulse(minecraft.level.dimension(), x, y, z, degrees, now, now + ticks, rollSign, DEFAULT_REACH));
    }

    /// Acepta una sacudida del server; el roll va siempre con signo positivo.
    public static void accept(CameraShakePayload payload) {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.level == null) return;
        long now = minecraft.level.getGameTime();

        LoggerFactory.getLogger("cortescombat")
            .info("[shake] paquete recibido grados={} ticks={} alcance={} reloj={} en ({}, {}, {})",
                payload.degrees(), payload.ticks(), payload.reach(), now, payload.x(), payload.y(), payload.z());

        ACTIVE.add(new Impulse(
            minecraft.level.dimension(),
            payload.x(), payload.y(), payload.z(),
            payload.degrees(), now, now + payload.ticks(),
            1f,
            payload.reach()
        ));
    }

    public static void clear() {
        ACTIVE.clear();
    }

    @SubscribeEvent
    public static void onCameraAngles(ViewportEvent.ComputeCameraAngles event) {
        if (ACTIVE.isEmpty()) return;
        // With shake disabled impulses are not removed here, so they expire only once shake is
        // turned back on or they are cleared.
        if (!ClientConfig.CAMERA_SHAKE.get()) return;
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.level == null) return;

        ResourceKey<Level> here = minecraft.level.dimension();
        // The partial tick keeps the phase moving smoothly between game ticks; it is added to tick
        // differences, not to the game time, so a long-running world keeps the precision.
        long gameTime = minecraft.level.getGameTime();
        float partial = (float) event.getPartialTick();

        // Impulses from another dimension or already at or past diesTick are dropped.
        ACTIVE.removeIf(impulse -> !here.equals(impulse.dimension())
                || (gameTime - impulse.diesTick()) + partial >= 0f);
        if (ACTIVE.isEmpty()) return;

        /// La amplitud decae con la distancia a la camara y la energia con la vida restante.
        Vec3 camera = event.getCamera().getPosition();
        float pitch = 0f;
        float roll = 0f;
        for (Impulse impulse : ACTIVE) {
            double distance = Math.sqrt(camera.distanceToSqr(impulse.x(), impulse.y(), impulse.z()));
            float amplitude = amplitudeAt(distance, impulse.degrees(), impulse.reach());
            if (amplitude <= 0f) continue;

            float age = (gameTime - impulse.bornTick()) + partial;
            // Runs from 1 at birth down to 0 at death; e.g. 4 ticks with 1 gone gives 0.75.
            float life = ((impulse.diesTick() - gameTime) - partial) / (impulse.diesTick() - impulse.bornTick());
            float energy = amplitude * Math.max(0f, life);
            pitch += energy * Mth.sin(ShakePhase.angle(age, PITCH_HZ));
            // Cosine starts at its peak, so roll kicks at once while pitch starts at zero.
            roll += energy * impulse.rollSign() * Mth.cos(ShakePhase.angle(age, ROLL_HZ));
        }

        if (pitch != 0f || roll != 0f) {
            // The sum of every active impulse is clamped, so stacked shakes cannot grow without
            // limit.
            event.setPitch(event.getPitch() + ShakePhase.clampTotal(pitch));
            event.setRoll(event.getRoll() + ShakePhase.clampTotal(roll));
        }
    }

    /// Cuadratica con la distancia; cero fuera del alcance.
    private static float amplitudeAt(double distance, float max, double reach) {
        if (distance >= reach || reach <= 0) return 0f;
        // E.g. 10 blocks away with reach 40 gives t 0.75, so 0.5625 of the max degrees.
        float t = (float) (1.0 - distance / reach);
        return max * t * t;
    }
}
