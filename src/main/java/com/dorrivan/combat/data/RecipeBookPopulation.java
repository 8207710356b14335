package com.dorrivan.combat.data;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

/**
 * Grants every recipe in this mod's namespace to each server player on login, so they
 * are unlocked in the recipe book from the start.
 */
public final class RecipeBookPopulation {

    private RecipeBookPopulation() {
    }

    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        // Only server-side players have a recipe book that can be granted to.
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        // Recipes are selected by namespace alone, so every recipe under "cortescombat", generated
        // or not, is granted on each login.
        List<RecipeHolder<?>> ours = player.server.getRecipeManager().getRecipes().stream()
                .filter(holder -> "cortescombat".equals(holder.id().getNamespace()))
                .toList();
        // The grant is skipped entirely when no recipes in this namespace are loaded.
        if (!ours.isEmpty()) {
            player.awardRecipes(ours);
        }
    }
}
