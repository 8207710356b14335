package com.dorrivan.combat.client;

import com.dorrivan.combat.sound.CombatSounds;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;

/**
 * Sonidos que el servidor pide con retardo (los cortes siguientes de un golpe): se encolan y
 * suenan en el jugador cuando se cumple su cuenta de ticks.
 */
public final class DelayedSounds {

    /**
     * One queued sound; only ticksLeft changes, and only under the QUEUE lock.
     */
    private static final class Pending {
        final String soundId;
        final SoundSource source;
        final float volume;
        final float pitch;
        int ticksLeft;

        Pending(String soundId, SoundSource source, float volume, float pitch, int ticksLeft) {
            this.soundId = soundId;
            this.source = source;
            this.volume = volume;
            this.pitch = pitch;
            this.ticksLeft = ticksLeft;
        }
    }

    /**
     * Guarded by itself: the network handler queues and the client tick plays.
     */
    private static final List<Pending> QUEUE = new ArrayList<>();

    private DelayedSounds() {}

    /** Encola un sonido; un retardo de 0 o menos suena en el próximo tick. */
    public static void queue(String soundId, SoundSource source, float volume, float pitch, int delayTicks) {
        synchronized (QUEUE) {
            // Negative delays become 0, and 0 still waits one tick because tick() decrements
            // before comparing.
            QUEUE.add(new Pending(soundId, source, volume, pitch, Math.max(0, delayTicks)));
        }
    }

    /** Una vez por tick de cliente: descuenta y toca los que vencen. */
    public static void tick() {
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc.player;
        // Due sounds are gathered under the lock and played after it, so queue() never waits on
        // playback.
        List<Pending> due = new ArrayList<>();
        synchronized (QUEUE) {
            // Sin jugador o sin mundo no hay dónde sonar: la cola se descarta.
            if (player == null || mc.level == null) {
                QUEUE.clear();
                return;
            }
            for (Iterator<Pending> it = QUEUE.iterator(); it.hasNext(); ) {
                Pending pending = it.next();
                // Counted down before the check, so a delay of 3 plays on the third tick.
                if (--pending.ticksLeft <= 0) {
                    it.remove();
                    due.add(pending);
                }
            }
        }
        // Played outside the lock, in queue order.
        for (Pending pending : due) {
            // The id is resolved when played, not when queued.
            SoundEvent event = CombatSounds.event(pending.soundId);
            // An id that does not parse is dropped without a sound.
            if (event == null) continue;
            // Plays at the player's position on this tick; the final false means no distance
            // delay.
            mc.level.playLocalSound(player.getX(), player.getY(), player.getZ(), event,
                    pending.source, pending.volume, pending.pitch, false);
        }
    }
}
