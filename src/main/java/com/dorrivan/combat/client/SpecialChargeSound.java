/*
 * Looping sound with no distance falloff, placed relative to the listener, at volume 0.7 and pitch
 * 1. The empty tick never ends it, so it plays until SpecialChargeAudio stops it through the sound
 * manager.
 */
package com.dorrivan.combat.client;

import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;

public class SpecialChargeSound extends AbstractTickableSoundInstance {

    public SpecialChargeSound(SoundEvent sound) {
        super(sound, SoundSource.PLAYERS, SoundInstance.createUnseededRandom());
        this.looping = true;
        this.relative = true;
        this.attenuation = SoundInstance.Attenuation.NONE;
        this.volume = 0.7F;
        this.pitch = 1.0F;
    }

    @Override
    public void tick() {
    }
}
