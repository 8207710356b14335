/*
 * When a mob killed by a player drops experience, this adds a bonus scaled by the aventurero level
 * on the killer's main-hand item.
 */
package com.dorrivan.combat.enchant;

import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingExperienceDropEvent;

@EventBusSubscriber(modid = "cortescombat")
public final class AdventurerExperience {

    private AdventurerExperience() {
    }

    @SubscribeEvent
    public static void onExperienceDrop(LivingExperienceDropEvent event) {
        Player player = event.getAttackingPlayer();
        if (player == null) return;

        float percent = CombatEnchantRules.aventurero(CombatEnchantments.level(
                player.level().registryAccess(), player.getMainHandItem(),
                CombatEnchantments.AVENTURERO));
        if (percent <= 0) return;

        // The bonus comes from the original experience but is added to the current dropped value,
        // so changes made by other listeners are kept. For example, 10 original at level 2 gives a
        // fraction of 0.4 and 4 extra.
        int extra = Math.round(event.getOriginalExperience() * percent);
        event.setDroppedExperience(event.getDroppedExperience() + extra);
    }
}
