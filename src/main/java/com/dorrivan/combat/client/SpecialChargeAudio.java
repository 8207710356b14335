/*
 * Starts one looping charge sound while the local player's special charge is above zero, and stops
 * it when the charge ends or the player is gone. The static playing field holds that one instance,
 * and stop nulls it so a later tick can start a fresh one.
 */
package com.dorrivan.combat.client;

import com.dorrivan.combat.special.SpecialCharge;
import com.dorrivan.combat.special.SpecialCharges;

import net.minecraft.client.Minecraft;

public final class SpecialChargeAudio {
    private static SpecialChargeSound playing;

    private SpecialChargeAudio() {
    }

    public static void tick(Minecraft mc) {
        if (mc.player == null) {
            stop(mc);
            return;
        }
        if (ClientCombatState.specialCharge() <= 0.0F) {
            stop(mc);
            return;
        }
        if (playing != null) return;
        SpecialCharge charge = SpecialCharges.of(mc.player);
        if (charge == null || charge.chargingSound() == null) return;
        playing = new SpecialChargeSound(charge.chargingSound());
        mc.getSoundManager().play(playing);
    }

    private static void stop(Minecraft mc) {
        if (playing == null) return;
        mc.getSoundManager().stop(playing);
        playing = null;
    }
}
