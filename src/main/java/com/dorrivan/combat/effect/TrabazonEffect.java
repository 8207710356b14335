package com.dorrivan.combat.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

/** Trabazón: efecto perjudicial sin modificadores ni ticks propios. */
public class TrabazonEffect extends MobEffect {

    /**
     * Behaviour, if any, is driven by code that checks for this effect's presence.
     */
    public TrabazonEffect() {
        super(MobEffectCategory.HARMFUL, 0x8A6B2F);
    }
}
