package com.dorrivan.combat.config;

import com.dorrivan.combat.survival.SurvivalTuning;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Survival and combat server settings.
 *
 * <p>While the config is not loaded, the accessors fall back to {@link SurvivalTuning#DEFAULTS}
 * and to the defaults of each toggle.
 *
 * <p>{@link #HEAL_INTERVAL} and {@link #FOOD_REGEN_INTERVAL} are the knobs that define the whole
 * survival loop: healing spends food and food comes back on its own.
 */
public final class ServerConfig {

    /** Default drink time in ticks. */
    private static final int DEFAULT_DRINK_TICKS = 20;

    /**
     * Define order is build order; every value must be declared above SPEC.
     */
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    public static final ModConfigSpec.IntValue HEAL_INTERVAL = BUILDER
            .comment(
                    "Ticks between one point of natural healing. Vanilla uses 80 (4 seconds);",
                    "this mod uses 20 (1 second). Lower is faster healing.")
            .defineInRange("healInterval", 20, 1, 400);

    /**
     * The lower bound of 1 keeps healing from being free, which would make food irrelevant to the
     * loop.
     */
    public static final ModConfigSpec.IntValue HEAL_FOOD_COST = BUILDER
            .comment(
                    "Food points spent for every point of health healed. This is the price",
                    "that closes the cycle: healing spends food and food returns on its own.",
                    "Cannot be zero, or healing stops costing anything and food becomes decor.")
            .defineInRange("healFoodCost", 1, 1, 20);

    /**
     * A floor of 0 lets healing run at any food level; 20 heals only on a full bar.
     */
    public static final ModConfigSpec.IntValue MIN_FOOD_TO_HEAL = BUILDER
            .comment(
                    "The food floor. At or above this many food points natural healing runs;",
                    "below it, nothing heals. Vanilla requires 18; this mod proposes 6.")
            .defineInRange("minFoodToHeal", 6, 0, 20);

    /**
     * One interval drives both food return and starvation pacing, so changing it moves both.
     */
    public static final ModConfigSpec.IntValue FOOD_REGEN_INTERVAL = BUILDER
            .comment(
                    "Ticks for the food clock to return one food point. It also paces",
                    "starvation. Vanilla has no food regeneration at all and starves every",
                    "80 ticks. This mod uses 160 (8 seconds). The most important number to",
                    "tune in the mod: fast makes food decoration, slow makes fighting a",
                    "dead end.")
            .defineInRange("foodRegenInterval", 160, 1, 1200);

    /**
     * Uses the same constant as the unloaded fallback in drinkTicks, so both paths agree on 20.
     */
    public static final ModConfigSpec.IntValue DRINK_TICKS = BUILDER
            .comment(
                    "Ticks to drink a liquid: stews, honey, milk and potions. Vanilla drinks",
                    "for 32 ticks; this mod proposes 20 so drinking is usable mid-fight.")
            .defineInRange("drinkTicks", DEFAULT_DRINK_TICKS, 1, 64);

    public static final ModConfigSpec.BooleanValue SURVIVAL_REWORK = BUILDER
            .comment(
                    "Master toggle for the survival rework: exhaustion removed, food regenerates,",
                    "healing spends food. Off reverts to vanilla hunger and exhaustion.")
            .define("survivalRework", true);

    public static final ModConfigSpec.BooleanValue PARTICLES = BUILDER
            .comment(
                    "Master toggle for the mod's particles: hit indicators, blood drops, the flies",
                    "around the mob cloud and the slash trails. Sound and the rest of the feedback",
                    "are unaffected.")
            .define("particles", true);

    public static final ModConfigSpec.BooleanValue COMBAT_REWORK = BUILDER
            .comment(
                    "Master toggle for the whole combat rework: cone reach, charge, guard,",
                    "specials, hard cooldown. Off reverts to vanilla combat entirely. The FX",
                    "toggles (particles, damage flash, viewmodel, camera shake) stay independent.")
            .define("combatRework", true);

    /**
     * Must follow every define; accessors below check isLoaded before reading values built here.
     */
    public static final ModConfigSpec SPEC = BUILDER.build();

    /** The current survival tuning. Defaults when the config is not loaded yet. */
    public static SurvivalTuning tuning() {
        // Before the config file is read, get would not return the file's values, so tuning falls
        // back to the shared defaults.
        if (!SPEC.isLoaded()) {
            return SurvivalTuning.DEFAULTS;
        }
        // A fresh record per call, so callers see edits to the config on their next call.
        return new SurvivalTuning(
                HEAL_INTERVAL.get(),
                HEAL_FOOD_COST.get(),
                MIN_FOOD_TO_HEAL.get(),
                FOOD_REGEN_INTERVAL.get());
    }

    /** Drink time in ticks, default if the config is not loaded. */
    public static int drinkTicks() {
        // Falls back to the same constant the spec defaults to, so loaded-with-default and
        // unloaded read the same.
        return SPEC.isLoaded() ? DRINK_TICKS.get() : DEFAULT_DRINK_TICKS;
    }

    /** Whether the survival rework is active. */
    public static boolean survivalRework() {
        // Default on if not loaded, like the rest of tuning(): toggles that fail open.
        return !SPEC.isLoaded() || SURVIVAL_REWORK.get();
    }

    /** Whether the mod's particles are enabled; on if the config is not loaded. */
    public static boolean particles() {
        // Fails open: particles are on until the config says otherwise.
        return !SPEC.isLoaded() || PARTICLES.get();
    }

    /** The whole combat rework, one switch; on if the config is not loaded. */
    public static boolean combatRework() {
        // Fails open like the other toggles, so the combat rework runs before the config loads.
        return !SPEC.isLoaded() || COMBAT_REWORK.get();
    }

    private ServerConfig() {}
}
