package com.dorrivan.combat.client;

import com.dorrivan.combat.block.ReactorOverload;
import com.dorrivan.combat.config.ClientConfig;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;

/**
 * Temblor de camara de los reactores, con amplitud que decae con la distancia
 * al nucleo ({@link ReactorOverload#shakeDegrees}).
 *
 * <p>Suma un offset de pitch y roll a los angulos de camara del render.
 */
public final class ReactorShake {

    /** Reactores temblando ahora: posicion -> dimension. */
    private static final Map<BlockPos, ResourceKey<Level>> SHAKING = new HashMap<>();

    /** Frecuencias del bamboleo: cabeceo y balanceo. */
    private static final float HEAVE_HZ = 0.7F;
    private static final float RATTLE_HZ = 1.9F;

    private ReactorShake() {}

    /**
     * Estado de un reactor en el cliente: {@code star} lo marca como temblando
     * en la dimension del nivel; si no, se quita.
     */
    public static void observe(Level level, BlockPos pos, boolean star) {
        // Only client levels are recorded; a server-side call is ignored.
        if (level == null || !level.isClientSide()) return;
        // Immutable key so a mutable position changing later cannot corrupt the map.
        BlockPos key = pos.immutable();
        if (star) SHAKING.put(key, level.dimension());
        else SHAKING.remove(key);
    }

    /** Quita el reactor de la posicion dada. */
    public static void forget(Level level, BlockPos pos) {
        // The level is not checked here, so the entry is removed whatever dimension it was stored
        // for.
        SHAKING.remove(pos.immutable());
    }

    /** Quita todos los reactores. */
    public static void clear() {
        SHAKING.clear();
    }

    @SubscribeEvent
    public static void onCameraAngles(ViewportEvent.ComputeCameraAngles event) {
        // Returns cheaply when nothing shakes, before reading config or level.
        if (SHAKING.isEmpty()) return;
        if (!ClientConfig.CAMERA_SHAKE.get()) return;

        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.level == null) return;
        Vec3 camera = event.getCamera().getPosition();
        // The partial tick is added so the wobble is smooth between game ticks.
        float time = minecraft.level.getGameTime() + (float) event.getPartialTick();

        float pitch = 0.0F;
        float roll = 0.0F;
        for (Map.Entry<BlockPos, ResourceKey<Level>> entry : SHAKING.entrySet()) {
            // Only reactors in the camera's current dimension contribute.
            if (!entry.getValue().equals(minecraft.level.dimension())) continue;
            BlockPos pos = entry.getKey();
            double distance = Math.sqrt(camera.distanceToSqr(
                    pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5));
            float amplitude = ReactorOverload.shakeDegrees(distance, ReactorOverload.QUAKE_MAX_DEGREES);
            // Zero or negative amplitude adds nothing, so far reactors are skipped.
            if (amplitude <= 0.0F) continue;
            // cabeceo y balanceo a frecuencias distintas
            pitch += amplitude * Mth.sin(ShakePhase.angle(time, HEAVE_HZ));
            roll += amplitude * Mth.cos(ShakePhase.angle(time, RATTLE_HZ));
        }
        // Angles are left alone when nothing was added.
        if (pitch != 0.0F || roll != 0.0F) {
            event.setPitch(event.getPitch() + pitch);
            event.setRoll(event.getRoll() + roll);
        }
    }
}
