/*
 * Checks the survival changes through the launcher with the mixins applied: gold-tier durability,
 * the number of mixins applied, and a food loop that heals, spends food and stops eating on a hit.
 */
package com.dorrivan.combat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.dorrivan.combat.survival.FoodDataSeam;

import net.minecraft.client.main.MixinSetup;
import net.minecraft.world.food.FoodData;

import org.junit.jupiter.api.Test;

/** J24 and J25 through the launcher, with the mixins applied. */
class SurvivalTest {
    @Test
    void j24GoldTierItemsLast190UsesAndIronKeepsItsOwn() {
        List<String> out = Launch.run("hold golden_sword", "status", "hold iron_sword", "status");
        assertTrue(out.contains("mainhand 1 minecraft:golden_sword damage 0/190"), String.join("\n", out));
        assertTrue(out.contains("mainhand 1 minecraft:iron_sword damage 0/250"));
        // Exactly ten mixins must be applied, and the applied list is the failure message.
        assertEquals(10, MixinSetup.APPLIED.size(), MixinSetup.APPLIED.toString());
    }

    @Test
    void j25TheReworkedFoodLoopHealsAndSpendsFoodAndHurtStopsEating() {
        List<String> boot = Launch.boot();
        assertTrue(boot.stream().anyMatch(l -> l.contains("[supervivencia] FoodDataMixin aplicado")));
        // Vanilla FoodData does not implement the mod's FoodDataSeam, so this holds only when the
        // mixin has added it.
        assertTrue(FoodDataSeam.class.isAssignableFrom(FoodData.class));
        var player = Launch.game().player;
        // After 6 damage and 200 ticks, health must be back at 20 and food below 20.
        Launch.run("hurt player 6 generic", "tick 200");
        assertEquals(20.0f, player.getHealth());
        assertTrue(player.getFoodData().getFoodLevel() < 20, "food spent on healing");

        // A hit while the player eats bread must stop the use and leave all four loaves.
        Launch.run("hold bread 4", "press right", "tick 3");
        assertTrue(player.isUsingItem());
        Launch.run("hurt player 1 generic");
        assertFalse(player.isUsingItem(), "the hit stops the meal");
        assertEquals(4, player.getMainHandItem().getCount());
    }
}
