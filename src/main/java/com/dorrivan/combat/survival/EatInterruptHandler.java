package com.dorrivan.combat.survival;

import com.dorrivan.combat.guard.GuardHandler;

import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;

/**
 * Eating interruption: any damage taken on the server while the player is
 * mid-eat cancels the food consumption. {@code stopUsingItem} ends the use
 * without finishing the item, so the food is not consumed.
 *
 * <p>Exemption: an actively-guarding player keeps eating.
 */
@EventBusSubscriber(modid = "cortescombat")
public final class EatInterruptHandler {
    private EatInterruptHandler() {}

    @SubscribeEvent
    public static void onDamage(LivingDamageEvent.Post event) {
        // Only players can be interrupted. Other living entities are ignored.
        if (!(event.getEntity() instanceof Player player)) {
            return;
        }
        // The use is stopped only on the server.
        if (player.level().isClientSide) {
            return;
        }
        // Damage taken while not eating leaves the current item use alone.
        if (!GuardHandler.isEating(player)) {
            return;
        }
        // Guarding players keep eating.
        if (GuardHandler.isGuarding(player)) {
            // Guarding is checked after eating, so a guarding player who is hit keeps the food use
            // running.
            return;
        }

        // stopUsingItem cancels the use without applying food effects --
        // the item never finishes, so it is not consumed.
        player.stopUsingItem();
    }
}
