// Stand-in for Minecraft's SoundManager: no audio; sounds played and stopped are recorded, tickable ones ticked.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import net.minecraft.client.main.GameLog;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.resources.sounds.TickableSoundInstance;

public class SoundManager {
    private final List<SoundInstance> playing = new ArrayList<>();

    public void play(SoundInstance sound) {
        if (sound == null) return;
        if (sound instanceof TickableSoundInstance tickable && tickable.isStopped()) return;
        playing.remove(sound);
        GameLog.record(describe("sound", sound));
        // A one-shot sound is over as soon as it is heard; only looping or tickable ones stay active.
        if (sound.isLooping() || sound instanceof TickableSoundInstance) playing.add(sound);
    }

    public void stop(SoundInstance sound) {
        if (sound != null && playing.remove(sound)) {
            GameLog.record("sound stop " + sound.getLocation());
        }
    }

    public void stop() {
        for (SoundInstance sound : new ArrayList<>(playing)) stop(sound);
    }

    public boolean isActive(SoundInstance sound) {
        // One-shots are never active here, though Minecraft keeps them active while their audio
        // plays.
        return playing.contains(sound);
    }

    public List<SoundInstance> getActive() {
        return Collections.unmodifiableList(playing);
    }

    /** Ticks the tickable sounds; the ones that stopped themselves end, as do finished one-shots. */
    public void tick() {
        for (SoundInstance sound : new ArrayList<>(playing)) {
            if (sound instanceof TickableSoundInstance tickable) {
                tickable.tick();
                if (tickable.isStopped()) stop(sound);
            }
        }
    }

    private static String describe(String verb, SoundInstance sound) {
        String where = sound.isRelative() ? "relative" : String.format(Locale.ROOT, "at %.1f,%.1f,%.1f", sound.getX(), sound.getY(), sound.getZ());
        return String.format(Locale.ROOT, "%s %s %s vol %.1f pitch %.1f%s", verb, sound.getLocation(), where,
                sound.getVolume(), sound.getPitch(), sound.isLooping() ? " looping" : "");
    }
}
