/*
 * Client-side copy of the arcabuz fuse and reload timers, set from server packets through accept
 * and counted down once per client tick by tick. Each tick also starts or stops the following
 * reload sound from the remaining reload time, then recomputes the chamber latch so readers see
 * one fixed value until the next tick. The getters turn the remaining ticks into 0..1 fractions
 * for the item model and the FOV effect.
 */
package com.dorrivan.combat.client;

import com.dorrivan.combat.core.weapon.WeaponProfile;
import com.dorrivan.combat.registry.ModComponents;
import com.dorrivan.combat.sound.CombatSounds;
import com.dorrivan.combat.sound.ModSounds;
import com.dorrivan.combat.state.ArcabuzState;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/// Estado del arcabuz en el cliente: mecha, recarga con su progreso, sonido de recarga y
/// el latch de la recamara visible.
public final class ArcabuzFuseState {

    private static final Logger LOG = LoggerFactory.getLogger("cortescombat");

    private static volatile int fuseTicks = 0;
    private static volatile int reloadTicks = 0;
    private static volatile int reloadTotal = 0;
    private static volatile boolean loaded = false;

    private ArcabuzFuseState() {}

    /**
     * Each packet also resets reloadTotal to the same value, so progress is measured from this
     * packet. For example, reloading=40 gives total 40, and after 10 ticks progress is 1 - 30/40 =
     * 0.25. A lit fuse forces loaded to true; an unlit one copies hasFirestone.
     */
    public static void accept(boolean lit, int ticks, boolean hasFirestone, int reloading) {
        reloadTicks = Math.max(reloading, 0);
        reloadTotal = reloadTicks;
        LOG.debug("[arcabuz/cliente] paquete lit={} ticks={} firestone={} recargando={}  (antes: mecha={} cargado={})", lit, ticks, hasFirestone, reloadTicks, fuseTicks, loaded);
        if (lit) {
            fuseTicks = Math.max(ticks, 0);
            loaded = true;
        } else {
            fuseTicks = 0;
            loaded = hasFirestone;
        }
    }

    /**
     * Counters drop before the check, so the sound stops on the very tick reloadTicks reaches
     * zero. A sound is only started when none is tracked, so it is not restarted every tick.
     */
    public static void tick() {
        if (fuseTicks > 0) fuseTicks--;
        if (reloadTicks > 0) reloadTicks--;

        if (reloadTicks > 0) {
            // El sonido de recarga suena mientras dure la recarga y se detiene al terminar.
            if (reloadSound == null) {
                startReloadSound(ModSounds.pitch(WeaponProfile.ARCABUZ, ModSounds.Kind.RELOAD_START));
            }
        } else {
            stopReloadSound();
        }

        latchChamber();
    }

    private static volatile boolean chamberLatched = false;
    private static SoundInstance reloadSound = null;

    /**
     * Stopping first keeps at most one tracked instance. An early return leaves reloadSound null,
     * so tick tries again on the next tick.
     */
    public static void startReloadSound(float pitch) {
        stopReloadSound();
        Minecraft mc = Minecraft.getInstance();
        if (mc == null || mc.player == null || mc.options == null) return;
        SoundEvent event = CombatSounds.event(ModSounds.of(WeaponProfile.ARCABUZ, ModSounds.Kind.RELOAD_START));
        if (event == null) return;
        SoundInstance sound = new FollowingSoundInstance(event, pitch, mc.player);
        reloadSound = sound;
        mc.getSoundManager().play(sound);
    }

    public static void stopReloadSound() {
        if (reloadSound == null) return;
        Minecraft mc = Minecraft.getInstance();
        if (mc != null) mc.getSoundManager().stop(reloadSound);
        reloadSound = null;
    }

    /**
     * Without a player the latch is cleared. Otherwise it is true when the main-hand arcabuz
     * component says loaded or the fuse is still burning.
     */
    private static void latchChamber() {
        Minecraft mc = Minecraft.getInstance();
        if (mc == null || mc.player == null) {
            chamberLatched = false;
            return;
        }
        ArcabuzState state = mc.player.getMainHandItem().get(ModComponents.ARCABUZ);
        chamberLatched = (state != null && state.loaded()) || fuseTicks > 0;
    }

    /// Recamara visible: arcabuz cargado en la mano principal o mecha encendida. Se fija
    /// una vez por tick.
    public static boolean chamberVisible() {
        return chamberLatched;
    }

    public static boolean isReloading() {
        return reloadTicks > 0;
    }

    /// 0 al empezar la recarga, 1 al terminar.
    public static float reloadProgress() {
        // Returns 0 once reloadTicks reaches zero. Math.max guards against division by zero when
        // reloadTotal is 0.
        if (reloadTicks <= 0) return 0f;
        int total = Math.max(1, reloadTotal);
        float p = 1f - (float) reloadTicks / total;
        return Math.max(0f, Math.min(1f, p));
    }

    public static boolean isBurning() {
        return fuseTicks > 0;
    }

    public static int fuseTicks() {
        return fuseTicks;
    }

    /// Progreso de la mecha: 0 = recien encendida, 1 = a punto de consumirse.
    public static float progress(int totalTicks) {
        // Example: totalTicks 80 with fuseTicks 20 left gives 1 - 20/80 = 0.75.
        if (fuseTicks <= 0 || totalTicks <= 0) return 0f;
        float p = 1f - (float) fuseTicks / totalTicks;
        return Math.max(0f, Math.min(1f, p));
    }

    /// Cargado segun el ultimo paquete del server.
    public static boolean isLoaded() {
        return loaded;
    }

    /// Reinicia mecha, recarga y carga.
    public static void clear() {
        // The sound and latch are left as they are; the next tick stops the sound because
        // reloadTicks is 0, and it recomputes the latch.
        fuseTicks = 0;
        reloadTicks = 0;
        reloadTotal = 0;
        loaded = false;
    }
}
