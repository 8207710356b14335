/*
 * Generates a setter for MobEffectInstance's duration field, so callers can change an active
 * effect's remaining ticks in place.
 */
package com.dorrivan.combat.mixin;

import net.minecraft.world.effect.MobEffectInstance;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(MobEffectInstance.class)
public interface MobEffectInstanceAccessor {
    @Accessor("duration")
    void cortescombat$setDuration(int duration);
}
