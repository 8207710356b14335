package com.dorrivan.combat.survival;

import com.dorrivan.combat.config.ServerConfig;
import com.dorrivan.combat.registry.ModAttachments;

import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.level.GameRules;

/**
 * Glue between the per-tick food data and the pure {@link SurvivalRules}.
 * Reads the per-player {@link SurvivalState}, asks
 * {@link SurvivalRules#step} for the deterministic plan, writes the updated
 * state, and applies the side effects ({@code player.heal},
 * {@code foodData.setFoodLevel}, {@code player.hurt} for starve).
 */
public final class SurvivalTicker {
    private SurvivalTicker() {}

    /**
     * Run one server tick of the survival loop. Exhaustion is pinned to zero,
     * so activity never drains hunger; food changes only through the plan.
     */
    public static void tick(Player player, FoodData data) {
        // The survival loop runs only on the server, so the client never changes food or health
        // here.
        if (player.level().isClientSide) {
            return;
        }

        // Exhaustion is cleared before the plan is made, so no exhaustion-driven food loss mixes
        // with the plan's delta.
        data.setExhaustion(0.0f);

        SurvivalState state = player.getData(ModAttachments.SURVIVAL.get());
        int foodBefore = data.getFoodLevel();
        boolean naturalRegen = player.level().getGameRules().getBoolean(GameRules.RULE_NATURAL_REGENERATION);

        SurvivalRules.Plan plan = SurvivalRules.step(
                ServerConfig.tuning(),
                state,
                foodBefore,
                player.isHurt(),
                naturalRegen);

        // An identity check is enough, because SurvivalRules.step returns the same instance when
        // both counters are unchanged.
        if (plan.state() != state) {
            player.setData(ModAttachments.SURVIVAL.get(), plan.state());
        }
        if (plan.healAmount() > 0) {
            player.heal(plan.healAmount());
        }
        if (plan.foodDelta() != 0) {
            // Food is set from the value read before the plan, never from a value read again after
            // healing.
            data.setFoodLevel(foodBefore + plan.foodDelta());
        }
        if (plan.starve()) {
            // The plan flags starve first, and the health and difficulty rule is applied
            // afterwards.
            starve(player);
        }
    }

    /**
     * Apply one starve tick: deals starve damage when
     * {@link SurvivalRules#starveFires} allows it for the current health and
     * difficulty.
     */
    private static void starve(Player player) {
        Difficulty difficulty = player.level().getDifficulty();
        // Health is read here, after this tick's heal, so a heal on the same tick can lift it
        // above a threshold.
        if (SurvivalRules.starveFires(player.getHealth(), difficulty == Difficulty.HARD, difficulty == Difficulty.NORMAL)) {
            player.hurt(player.damageSources().starve(), SurvivalRules.STARVE_DAMAGE);
        }
    }
}
