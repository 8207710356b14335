package com.dorrivan.combat.enchant;

import java.util.List;

/**
 * Pure rules for the gold enchantments: Midas Touch loot, Miner's Frenzy, Life Steal and
 * the gold tool enchants. The event handlers are thin listeners over these.
 */
public final class GoldEnchantRules {

    /** Damage multiplier against a Death Marked target. */
    public static final float DEATH_MARK_MULTIPLIER = 1.20f;

    /** Fraction of the hit healed back per level. */
    public static final float LIFE_STEAL_PER_LEVEL = 0.05f;

    /** +5% movement per level to level 5, which is a 25% run-speed jump. */
    public static final float WIND_MOVEMENT_PER_LEVEL = 0.05f;
    /**
     * Level 5 times 0.05 gives the 0.25 movement multiplier.
     */
    public static final int WIND_MOVEMENT_MAX_LEVELS = 5;

    /** Attack speed offset per level. Negative — this is a penalty. */
    public static final float FEATHER_ATTACK_SPEED_PER_LEVEL = -0.10f;
    /**
     * Level 3 times -0.10 gives -0.30 attack speed.
     */
    public static final int FEATHER_MAX_LEVELS = 3;

    /** 15% per level to punch through armour, capped at level 2. */
    public static final float PHANTOM_PIERCE_PER_LEVEL = 0.15f;

    // ------------------------------------------------------- Gold Pick (Miner's Frenzy)

    /** 8% per stack: five stacks is +40% break speed. */
    public static final float FRENZY_PER_BLOCK = 0.08f;

    /** 5 seconds of not-breaking ends the trance. */
    public static final int FRENZY_WINDOW_TICKS = 100;

    /** How many stacks lie between two console lines. */
    public static final int FRENZY_LOG_EVERY = 5;

    // ---------------------------------------------------- Herramienta Dorada (gold TOOL)

    /**
     * Drop-rerouting chances when dealing with tools.
     * I  = 25%
     * II = 50%
     * III = 75%
     */
    public static final float TOOL_MIDAS_CHANCE_L1 = 0.25f;
    public static final float TOOL_MIDAS_CHANCE_L2 = 0.50f;
    public static final float TOOL_MIDAS_CHANCE_L3 = 0.75f;

    /**
     * Number of bonus nuggets per turned ore.
     * Zero at I-II, one at III.
     */
    public static final int TOOL_MIDAS_NUGGETS_L3 = 1;

    /** The 10% chance that a broken block drops its loot twice. */
    public static final float TOOL_DOUBLE_DROP_CHANCE = 0.10f;

    private GoldEnchantRules() {
    }

    // ----------------------------------------------------------------- Miner's Frenzy

    /**
     * The frenzy bonus at {@code stacks} for a given {@code level}, capped at the level's
     * ceiling. No partial stacks.
     */
    public static float frenzyBonus(int level, int stacks) {
        // Non-positive level or stacks gives no bonus, so a held tool without the enchant zeroes
        // the modifier even while stacks remain stored.
        if (stacks <= 0 || level <= 0) {
            return 0f;
        }
        // Stacks above the current level's cap are ignored, not lost: level 1 with 12 stacks reads
        // 5 × 0.08 = 0.40.
        return Math.min(stacks, frenzyMaxStacks(level)) * FRENZY_PER_BLOCK;
    }

    /** The stack ceiling at a level: five per level, up to level III. */
    public static int frenzyMaxStacks(int level) {
        // Level I → 5, II → 10, III and above → 15; level 0 or below → 0.
        return 5 * clampLevel(level, 3);
    }

    /**
     * Lazy expiry against the world clock: a count older than the window reads as
     * {@link FrenzyState#EMPTY}.
     */
    public static boolean frenzyExpired(int lastTick, long now) {
        // Strictly greater: a gap of exactly 100 ticks still keeps the count; 101 clears it. The
        // long "now" keeps the subtraction from overflowing the int lastTick.
        return now - lastTick > FRENZY_WINDOW_TICKS;
    }

    /** Replants from level I. */
    public static boolean harvestReplants(int level) {
        // Level 2 and up also replant, since the clamp caps at 2 and harvestDoubles is checked
        // separately.
        return clampLevel(level, 2) >= 1;
    }

    public static boolean harvestDoubles(int level) {
        return clampLevel(level, 2) >= 2;
    }

    // ------------------------------------------------------------ Tool layer gating.

    public static int clampLevel(int level, int maxLevel) {
        // Maps negative levels to 0 and anything above maxLevel to maxLevel, e.g. clampLevel(7, 3)
        // = 3.
        return Math.max(0, Math.min(maxLevel, level));
    }

    /** The chance, per level, that the gold tool turns ore drops into gold. */
    public static float toolMidasChance(int level) {
        return switch (clampLevel(level, 3)) {
            case 1 -> TOOL_MIDAS_CHANCE_L1;
            case 2 -> TOOL_MIDAS_CHANCE_L2;
            case 3 -> TOOL_MIDAS_CHANCE_L3;
            default -> 0f;
        };
    }

    /** One roll per broken block against {@link #toolMidasChance}. */
    public static boolean toolMidasTurned(int level, java.util.Random random) {
        // nextFloat is in [0, 1), so level 0 with chance 0 never turns; level III turns three
        // rolls in four.
        return random.nextFloat() < toolMidasChance(level);
    }

    /** Bonus nuggets dropped beside a turned ore; only at level III. */
    public static int toolMidasBonusNuggets(int level) {
        return clampLevel(level, 3) >= 3 ? TOOL_MIDAS_NUGGETS_L3 : 0;
    }

    /** Whether a broken block drops twice: one 10% roll once the enchant is present. */
    public static boolean toolDropsTwice(int level, java.util.Random random) {
        // The clamp only tests presence: any level of 1 or more gets the same 10% roll.
        return clampLevel(level, 1) >= 1 && random.nextFloat() < TOOL_DOUBLE_DROP_CHANCE;
    }

    /** HP healed back on a hit. Zero for a non-positive hit. */
    public static float lifeStealHeal(float damage, int level) {
        int clamped = clampLevel(level, 3);
        // e.g. 10 damage at level II heals 10 × 0.05 × 2 = 1.0 HP; levels above III heal as III.
        return clamped <= 0 || damage <= 0 ? 0f : damage * LIFE_STEAL_PER_LEVEL * clamped;
    }

    /** The {@code ADD_MULTIPLIED_TOTAL} operand for movement speed. */
    public static float windMovementBonus(int level) {
        int capped = clampLevel(level, WIND_MOVEMENT_MAX_LEVELS);
        return capped <= 0 ? 0f : WIND_MOVEMENT_PER_LEVEL * capped;
    }

    /** The {@code ADD_VALUE} offset onto attack speed. Negative — this is a penalty. */
    public static float featherAttackSpeedOffset(int level) {
        int capped = clampLevel(level, FEATHER_MAX_LEVELS);
        return capped <= 0 ? 0f : FEATHER_ATTACK_SPEED_PER_LEVEL * capped;
    }

    /** The armour pierce roll. */
    public static boolean phantomPiercesArmour(int level, java.util.Random random) {
        int capped = clampLevel(level, 2);
        return capped > 0 && random.nextFloat() < PHANTOM_PIERCE_PER_LEVEL * capped;
    }

    /** +10% dig speed per level, up to level III. */
    public static float windDigSpeedBonus(int level) {
        // Level III and above give 0.3.
        return 0.1f * clampLevel(level, 3);
    }

    /** 2–4 nuggets from level I. */
    public static int midasNuggets(int level, java.util.Random random) {
        // Unlike the other helpers there is no upper clamp; any level 1 or more gives 2, 3 or 4
        // evenly.
        if (level < 1) {
            return 0;
        }
        return 2 + random.nextInt(3);
    }

    /** 0–2 ingots from level II: two even rolls, one ingot each. */
    public static int midasIngots(int level, java.util.Random random) {
        if (level < 2) {
            return 0;
        }
        int count = 0;
        // Two independent halves: 0 ingots 25%, 1 ingot 50%, 2 ingots 25%.
        if (random.nextFloat() < 0.50f) {
            count++;
        }
        if (random.nextFloat() < 0.50f) {
            count++;
        }
        return count;
    }

    public static boolean midasGoldenApple(int level, java.util.Random random) {
        // Any level 3 or above qualifies, with no upper clamp.
        return level >= 3 && random.nextFloat() < 0.10f;
    }

    /** 0–3, at level III only. */
    public static int midasGoldenCarrots(int level, java.util.Random random) {
        // A 20% gate, then 1–3 carrots evenly; the second random draw happens only when the gate
        // passes.
        return level < 3 || random.nextFloat() >= 0.20f ? 0 : 1 + random.nextInt(3);
    }

    /** The jackpot at III. Never at I or II. */
    public static boolean midasEnchantedApple(int level, java.util.Random random) {
        return level >= 3 && random.nextFloat() < 0.02f;
    }

    // ----------------------------------------------------------- Reading taxonomy.

    /**
     * Every drop this weapon rolls, as keys. Returned (not logged) so the rolls judged are
     * the rolls thrown.
     */
    public static List<String> midasWeaponTable(int level, java.util.Random random) {
        // Draws in the same order as the handler's kill-loot roll, so one seed yields the same
        // results here and there.
        List<String> out = new java.util.ArrayList<>();
        int nuggets = midasNuggets(level, random);
        if (nuggets > 0) {
            out.add("gold_nugget x" + nuggets);
        }
        int ingots = midasIngots(level, random);
        if (ingots > 0) {
            out.add("gold_ingot x" + ingots);
        }
        if (midasGoldenApple(level, random)) {
            out.add("golden_apple");
        }
        int carrots = midasGoldenCarrots(level, random);
        if (carrots > 0) {
            out.add("golden_carrot x" + carrots);
        }
        if (midasEnchantedApple(level, random)) {
            out.add("enchanted_golden_apple");
        }
        return out;
    }
}
