/*
 * Shrinks every heal on an entity carrying Anti-Healing: each heal event reads the effect's
 * amplifier, gets a reduction fraction from AntiHealingEffect and multiplies the heal amount by
 * one minus it.
 */
package com.dorrivan.combat.effect;

import com.dorrivan.combat.registry.ModEffects;

import net.minecraft.world.effect.MobEffectInstance;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingHealEvent;

/**
 * Aplica la reducción de Anti-Curación: reescala cada cura entrante según el
 * nivel del efecto.
 */
@EventBusSubscriber(modid = "cortescombat")
public final class AntiHealingHandler {

    private AntiHealingHandler() {}

    @SubscribeEvent
    public static void onHeal(LivingHealEvent event) {
        MobEffectInstance effect = event.getEntity().getEffect(ModEffects.ANTI_HEALING);
        if (effect == null) return;

        float reduction = AntiHealingEffect.reduction(effect.getAmplifier());
        // A reduction of 0.15 turns a 4-point heal into 3.4.
        event.setAmount(event.getAmount() * (1.0f - reduction));
    }
}
