package com.dorrivan.combat.client;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;

/**
 * A sound that stays on the player while it plays: each tick it moves to the player's position,
 * and it stops by itself once the player is gone.
 */
public class FollowingSoundInstance extends AbstractTickableSoundInstance {

    private final LocalPlayer player;

    public FollowingSoundInstance(SoundEvent sound, float pitch, LocalPlayer player) {
        // Always in the player sound category, with a fresh unseeded random.
        super(sound, SoundSource.PLAYERS, SoundInstance.createUnseededRandom());
        this.player = player;
        this.volume = 1.0F;
        this.pitch = pitch;
        // Starts where the player is, so the first frame is not heard from the origin.
        this.x = player.getX();
        this.y = player.getY();
        this.z = player.getZ();
    }

    @Override
    public void tick() {
        // Once the player is removed, the sound stops instead of following a stale entity.
        if (player.isRemoved()) {
            stop();
            return;
        }
        // Moved every tick so the sound stays on the player.
        this.x = player.getX();
        this.y = player.getY();
        this.z = player.getZ();
    }
}
