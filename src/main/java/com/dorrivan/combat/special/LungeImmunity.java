package com.dorrivan.combat.special;

import com.dorrivan.combat.registry.ModEffects;

import net.minecraft.world.entity.LivingEntity;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

/**
 * Inmunidad durante la {@link com.dorrivan.combat.special.Lunge embestida}: mientras la entidad tiene el
 * efecto de embestida, todo daño entrante se cancela.
 */
public final class LungeImmunity {

    private LungeImmunity() {}

    /**
     * The event fires for every living entity; only those holding the lunge effect are affected.
     */
    @SubscribeEvent
    public static void onIncomingDamage(LivingIncomingDamageEvent event) {
        LivingEntity victim = event.getEntity();
        if (!victim.hasEffect(ModEffects.LUNGE)) {
            return;
        }
        // Cancelling drops the damage entirely, whatever its source, including the environment.
        event.setCanceled(true);
    }
}
