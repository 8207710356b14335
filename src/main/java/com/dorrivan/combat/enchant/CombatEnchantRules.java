/*
 * Holds the enchantment id lists, the tuning constants and the stateless rule functions that turn
 * an enchantment level into cooldowns, fractions, damage or tick counts. Event handlers read a
 * level through CombatEnchantments and pass it here. Nearly every level-based method first runs it
 * through clamp, so a negative level behaves like 0 and a level above the enchantment's maximum
 * behaves like the maximum. Level 0 generally yields a neutral result such as 0, the base value
 * passed in, or -1.
 */
package com.dorrivan.combat.enchant;

import com.dorrivan.combat.state.StreakState;

import java.util.List;

public final class CombatEnchantRules {

    public static final String STEEL_REFLEX_ID = "steel_reflex";
    public static final String AUDACITY_ID = "audacity";
    public static final String ADRENALINA_ID = "adrenalina";
    public static final String RHYTHM_OF_IRON_ID = "rhythm_of_iron";
    public static final String RIPOSTE_ID = "riposte";
    public static final String DRY_POWDER_ID = "dry_powder";
    public static final String PUNTA_FINA_ID = "punta_fina";
    public static final String FILO_ASTILLADO_ID = "filo_astillado";
    public static final String APUNALAR_ID = "apunalar";
    public static final String SANGUJUELA_ID = "sanguijuela";
    public static final String AVENTURERO_ID = "aventurero";
    public static final String CULATA_ID = "culata";
    public static final String ESTOCADA_ID = "estocada";
    public static final String SEGUNDO_ALIENTO_ID = "segundo_aliento";
    public static final String GUARDIA_FIRME_ID = "guardia_firme";
    public static final String CICATRIZADOR_ID = "cicatrizador";
    public static final String DESTRIPAMIENTO_ID = "destripamiento";
    public static final String QUEBRANTO_ID = "quebranto";
    public static final String VAMPIRICO_ID = "desvio_vampirico";
    public static final String MECHA_CORTA_ID = "mecha_corta";
    public static final String BARREDOR_ID = "barredor";
    public static final String ASTILLADORA_ID = "astilladora";
    public static final String MELLA_ID = "mella";
    public static final String SEGUNDA_PASADA_ID = "segunda_pasada";
    public static final String SANTA_MUERTE_ID = "santa_muerte";
    public static final String INERCIA_ID = "inercia";
    public static final String ENSARTE_ID = "ensarte";
    public static final String PALIZA_ID = "paliza";
    public static final String RETIRADA_ID = "retirada";
    public static final String SENTENCIA_ID = "sentencia";
    public static final String TRABAZON_ID = "trabazon";
    public static final String GRIPA_ID = "gripa";
    public static final String CORTE_GEMELO_ID = "corte_gemelo";
    public static final String CAPACITOR_ID = "capacitor";
    public static final String PALA_ANTIMATERIAL_ID = "pala_antimaterial";
    public static final String REY_DE_LAS_MOSCAS_ID = "rey_de_las_moscas";
    public static final String MUNGUS_ID = "mungus";

    /**
     * Contains all 37 id constants declared above. Order differs from declaration only in that
     * pala_antimaterial follows rey_de_las_moscas. List.of makes it immutable.
     */
    public static final List<String> IDS = List.of(
            STEEL_REFLEX_ID, AUDACITY_ID, ADRENALINA_ID, RHYTHM_OF_IRON_ID, RIPOSTE_ID, DRY_POWDER_ID,
            PUNTA_FINA_ID, FILO_ASTILLADO_ID, APUNALAR_ID, SANGUJUELA_ID, AVENTURERO_ID,
            CULATA_ID,
            ESTOCADA_ID, SEGUNDO_ALIENTO_ID, GUARDIA_FIRME_ID, CICATRIZADOR_ID,
            DESTRIPAMIENTO_ID, QUEBRANTO_ID, VAMPIRICO_ID,
            MECHA_CORTA_ID, BARREDOR_ID, ASTILLADORA_ID, MELLA_ID, SEGUNDA_PASADA_ID,
            SANTA_MUERTE_ID,
            INERCIA_ID, ENSARTE_ID, PALIZA_ID, RETIRADA_ID, SENTENCIA_ID, TRABAZON_ID,
            GRIPA_ID, CORTE_GEMELO_ID, CAPACITOR_ID, REY_DE_LAS_MOSCAS_ID, PALA_ANTIMATERIAL_ID,
            MUNGUS_ID);

    /**
     * A subset of the ids above.
     */
    public static final List<String> GENERIC_IDS = List.of(RIPOSTE_ID, QUEBRANTO_ID);

    /**
     * These ids are written as literals and have no matching constant in this class.
     */
    public static final List<String> GOLD_IDS = List.of(
            "midas_touch", "gold_echo", "life_steal", "wind_walker", "feather_weight",
            "phantom_strike", "midas_tool", "miner_frenzy", "golden_hands", "golden_harvest",
            "phantom_block");

    /**
     * Each MAX_LEVEL constant is the ceiling the matching rule passes to clamp. For switch-based
     * rules, raising one without adding a case sends the new top level to the default branch,
     * which returns the neutral value.
     */
    public static final int STEEL_REFLEX_MAX_LEVEL = 2;
    public static final int STEEL_REFLEX_TICKS_PER_LEVEL = 20;

    public static final int AUDACITY_MAX_LEVEL = 2;
    public static final float AUDACITY_REDUCTION_PER_LEVEL = 0.20f;

    public static final int ADRENALINA_MAX_LEVEL = 2;
    /**
     * 100 ticks is five seconds at the standard twenty ticks per second.
     */
    public static final int ADRENALINA_SPEED_TICKS = 100;

    public static final int RHYTHM_OF_IRON_MAX_LEVEL = 2;
    public static final int RHYTHM_OF_IRON_TICKS_PER_LEVEL = 20;

    public static final int RIPOSTE_MAX_LEVEL = 2;

    public static final int DRY_POWDER_MAX_LEVEL = 2;
    public static final int DRY_POWDER_TICKS_PER_LEVEL = 10;

    public static final int PUNTA_FINA_MAX_LEVEL = 2;
    public static final double PUNTA_FINA_RANGE = 1.5;

    public static final int FILO_ASTILLADO_MAX_LEVEL = 2;
    public static final int FILO_ASTILLADO_MAX_PIECES = 4;

    public static final int APUNALAR_MAX_LEVEL = 2;
    public static final double APUNALAR_ARC = 90.0;

    public static final int SANGUJUELA_MAX_LEVEL = 2;

    public static final int AVENTURERO_MAX_LEVEL = 5;
    public static final float AVENTURERO_PER_LEVEL = 0.20f;

    public static final int CULATA_MAX_LEVEL = 3;

    public static final int ESTOCADA_MAX_LEVEL = 2;

    public static final int SEGUNDO_ALIENTO_MAX_LEVEL = 2;
    public static final float SEGUNDO_ALIENTO_PUSH = 0.5f;

    public static final int DESTRIPAMIENTO_MAX_LEVEL = 2;

    public static final int CICATRIZADOR_MAX_LEVEL = 4;
    public static final int CICATRIZADOR_TICKS = 100;

    public static final int QUEBRANTO_MAX_LEVEL = 2;

    public static final int VAMPIRICO_MAX_LEVEL = 4;

    /**
     * These feed antiHealingReduction, canDrain and quebrantoArmour, which clamp an effect
     * amplifier rather than an enchantment level.
     */
    public static final float ANTI_HEALING_PER_LEVEL = 0.15f;
    public static final int ANTI_HEALING_MAX_AMPLIFIER = 3;
    public static final double DRAIN_PER_LEVEL = -2.0;
    public static final float MIN_CEILING = 1.0f;
    public static final double QUEBRANTO_PER_STACK = -0.08;
    public static final int QUEBRANTO_MAX_STACKS = 3;

    public static final int MECHA_CORTA_MAX_LEVEL = 2;

    public static final int BARREDOR_MAX_LEVEL = 2;

    public static final int ASTILLADORA_COST = 2;

    public static final int MELLA_MAX_LEVEL = 4;

    public static final int SEGUNDA_PASADA_MAX_LEVEL = 2;
    public static final int SANTA_MUERTE_RADIUS = 3;
    public static final int SANTA_MUERTE_WITHER_TICKS = 100;
    public static final int INERCIA_MAX_LEVEL = 2;
    public static final int ENSARTE_MAX_LEVEL = 2;
    public static final int PALIZA_MAX_LEVEL = 2;
    public static final int PALIZA_WINDOW_TICKS = 80;
    public static final float PALIZA_HORIZONTAL = 2.4F;
    public static final float PALIZA_VERTICAL = 0.6F;
    public static final float PALIZA_LIFT_SHARE = 0.0F;

    public static final float RETIRADA_FORWARD_HIT_SHARE = 1F;

    public static final int SENTENCIA_MAX_LEVEL = 2;
    public static final int SENTENCIA_STREAK = 5;
    public static final float SENTENCIA_RADIUS = 2.5f;
    public static final float SENTENCIA_CHAIN_SHARE = 0.5f;

    public static final int TRABAZON_MAX_LEVEL = 2;
    public static final int TRABAZON_TICKS = 30;

    public static final int GRIPA_MAX_LEVEL = 2;

    public static final int GRIPA_SNEEZE_BASE_TICKS = 60;
    public static final int GRIPA_SNEEZE_STEP_TICKS = 8;
    public static final int GRIPA_SNEEZE_MIN_TICKS = 20;
    public static final int GRIPA_TICKS = 80;
    public static final float GRIPA_SNEEZE_DAMAGE = 5.0f;
    public static final float GRIPA_SNEEZE_JUMP = 0.6f;
    public static final float GRIPA_CLOUD_RADIUS = 2.0f;
    public static final float GRIPA_CLOUD_DAMAGE = 2.0f;

    public static final int CORTE_GEMELO_MAX_LEVEL = 2;
    public static final float CORTE_GEMELO_SHARE = 0.5f;
    public static final int CORTE_GEMELO_INTERVAL = 80;

    public static final int CAPACITOR_MAX_LEVEL = 2;
    public static final int CAPACITOR_FIRE_TICKS = 80;

    public static final int PALA_ANTIMATERIAL_CHARGE_TICKS = 40;
    public static final int PALA_ANTIMATERIAL_COOLDOWN_TICKS = 120;
    public static final float PALA_ANTIMATERIAL_PULL_RADIUS = 5.0f;
    public static final float PALA_ANTIMATERIAL_BLAST_RADIUS = 4.0f;
    public static final float PALA_ANTIMATERIAL_DAMAGE = 14.0f;
    public static final int PALA_ANTIMATERIAL_DURABILITY_COST = 30;
    public static final double PALA_ANTIMATERIAL_SPEED = 0.35d;
    public static final int PALA_ANTIMATERIAL_LIFETIME_TICKS = 96;
    public static final float PALA_ANTIMATERIAL_TRAVEL_PULL_RADIUS = 3.0f;
    public static final double PALA_ANTIMATERIAL_TRAVEL_PULL = 0.18d;
    public static final float PALA_ANTIMATERIAL_TRAVEL_DAMAGE = 2.0f;
    public static final int PALA_ANTIMATERIAL_TRAVEL_DAMAGE_TICKS = 5;
    public static final int PALA_ANTIMATERIAL_IMPLODE_TICKS = 6;
    public static final double PALA_ANTIMATERIAL_IMPLODE_PULL = 0.32d;

    public static final float MOSCAS_DAMAGE = 4.0f;
    public static final int MOSCAS_INTERVAL = 10;
    public static final int MOSCAS_TICKS = 80;
    public static final float MOSCAS_RADIUS = 3.0f;
    public static final float MOSCAS_RANGE = 8.0f;

    public static final int MUNGUS_POWER = 17;
    public static final int MUNGUS_FIRESTONES = 10;
    public static final float MUNGUS_CHARGE_FACTOR = 2.0f;

    private CombatEnchantRules() {
    }

    /**
     * Subtracts 20 ticks per level with a floor of 1. Base 60 at level 2 gives 20, and base 30 at
     * level 2 gives 1 instead of -10.
     */
    public static int parryCooldown(int baseTicks, int level) {
        int l = clamp(level, STEEL_REFLEX_MAX_LEVEL);
        return Math.max(1, baseTicks - STEEL_REFLEX_TICKS_PER_LEVEL * l);
    }

    /**
     * Scales the base by 0.8 at level 1 or 0.6 at level 2, then rounds with a floor of 1. Base 50
     * at level 2 gives 30.
     */
    public static int lungeCooldown(int baseTicks, int level) {
        int l = clamp(level, AUDACITY_MAX_LEVEL);
        float mult = 1f - AUDACITY_REDUCTION_PER_LEVEL * l;
        return Math.max(1, Math.round(baseTicks * mult));
    }

    public static float adrenalinaReduction(int level) {
        int l = clamp(level, ADRENALINA_MAX_LEVEL);
        return switch (l) {
            case 1 -> 0.25f;
            case 2 -> 0.35f;
            default -> 0f;
        };
    }

    /**
     * Returns a cooldown in ticks: 600 at level 1 and 300 at level 2. Level 0 gives 0.
     */
    public static int adrenalinaCooldown(int level) {
        int l = clamp(level, ADRENALINA_MAX_LEVEL);
        return switch (l) {
            case 1 -> 600;
            case 2 -> 300;
            default -> 0;
        };
    }

    /**
     * Level 1 maps to amplifier 0 and level 2 to amplifier 1. The max keeps level 0 from producing
     * -1.
     */
    public static int adrenalinaSpeedAmplifier(int level) {
        int l = clamp(level, ADRENALINA_MAX_LEVEL);
        return Math.max(0, l - 1);
    }

    /**
     * Adds 20 ticks per level to the base window from StreakState.
     */
    public static int streakWindow(int level) {
        int l = clamp(level, RHYTHM_OF_IRON_MAX_LEVEL);
        return StreakState.WINDOW_TICKS + RHYTHM_OF_IRON_TICKS_PER_LEVEL * l;
    }

    public static float riposteArmourIgnored(int level) {
        int l = clamp(level, RIPOSTE_MAX_LEVEL);
        return switch (l) {
            case 1 -> 0.25f;
            case 2 -> 0.50f;
            default -> 0f;
        };
    }

    /**
     * Cuts 10 ticks per level with a floor of 20. Base 25 at level 2 would be 5, so 20 is
     * returned.
     */
    public static int reloadTicks(int baseTicks, int level) {
        int l = clamp(level, DRY_POWDER_MAX_LEVEL);
        return Math.max(20, baseTicks - DRY_POWDER_TICKS_PER_LEVEL * l);
    }

    /**
     * The range test runs before the level lookup, so targets beyond 1.5 get nothing at any level.
     * A distance of exactly 1.5 still qualifies.
     */
    public static float puntaFina(int level, double distance) {
        if (distance > PUNTA_FINA_RANGE) return 0f;
        int l = clamp(level, PUNTA_FINA_MAX_LEVEL);
        return switch (l) {
            case 1 -> 0.15f;
            case 2 -> 0.25f;
            default -> 0f;
        };
    }

    /**
     * Pieces are clamped to 0..4 before multiplying. Level 2 with 6 pieces gives 4 × 0.10 = 0.40.
     */
    public static float filoAstillado(int level, int pieces) {
        int p = Math.max(0, Math.min(FILO_ASTILLADO_MAX_PIECES, pieces));
        int l = clamp(level, FILO_ASTILLADO_MAX_LEVEL);
        float perPiece = switch (l) {
            case 1 -> 0.06f;
            case 2 -> 0.10f;
            default -> 0f;
        };
        return perPiece * p;
    }

    /**
     * Returns 0 when the hit is not from behind, regardless of level.
     */
    public static float apunalar(int level, boolean fromBehind) {
        if (!fromBehind) return 0f;
        int l = clamp(level, APUNALAR_MAX_LEVEL);
        return switch (l) {
            case 1 -> 0.60f;
            case 2 -> 0.90f;
            default -> 0f;
        };
    }

    /**
     * atan2(-dx, dz) in degrees is the yaw that faces along (dx, dz). The check is a strict
     * greater-than, so exactly 90 degrees does not count. For example, dx 0, dz 1 gives 0; a
     * target yaw of 180 is 180 apart and returns true, while a target yaw of 45 returns false.
     */
    public static boolean fromBehind(double targetYaw, double dx, double dz) {
        double attackerYaw = Math.toDegrees(Math.atan2(-dx, dz));
        return angleBetween(targetYaw, attackerYaw) > APUNALAR_ARC;
    }

    /**
     * Works on unnormalised yaws. The absolute difference is taken mod 360 and folded into 0..180,
     * so 350 and 10 give 20, and -190 and 170 give 0.
     */
    public static double angleBetween(double a, double b) {
        double diff = Math.abs(a - b) % 360d;
        return diff > 180d ? 360d - diff : diff;
    }

    public static float sanguijuela(int level) {
        int l = clamp(level, SANGUJUELA_MAX_LEVEL);
        return switch (l) {
            case 1 -> 0.08f;
            case 2 -> 0.14f;
            default -> 0f;
        };
    }

    /**
     * Grows linearly by 0.2 per level up to level 5, where the result is about 1.0, doubling the
     * original experience.
     */
    public static float aventurero(int level) {
        int l = clamp(level, AVENTURERO_MAX_LEVEL);
        return AVENTURERO_PER_LEVEL * l;
    }

    /**
     * Returns 0.25, 0.50 or 0.75 for levels 1 to 3.
     */
    public static float culata(int level) {
        int l = clamp(level, CULATA_MAX_LEVEL);
        return switch (l) {
            case 1 -> 0.25f;
            case 2 -> 0.50f;
            case 3 -> 0.75f;
            default -> 0f;
        };
    }

    public static float estocada(int level) {
        int l = clamp(level, ESTOCADA_MAX_LEVEL);
        return switch (l) {
            case 1 -> 0.15f;
            case 2 -> 0.30f;
            default -> 0f;
        };
    }

    public static float segundoAliento(int level) {
        int l = clamp(level, SEGUNDO_ALIENTO_MAX_LEVEL);
        return switch (l) {
            case 1 -> 0.15f;
            case 2 -> 0.25f;
            default -> 0f;
        };
    }

    /**
     * Clamps to a ceiling of 1, so any positive level returns true and zero or negative returns
     * false.
     */
    public static boolean guardiaFirme(int level) {
        return clamp(level, 1) >= 1;
    }

    /**
     * Maps levels 1..4 to amplifiers 0..3. Higher levels stay at 3 and level 0 gives 0.
     */
    public static int amplifierFor(int level) {
        int l = clamp(level, 4);
        return Math.max(0, l - 1);
    }

    /**
     * Uses a hard-coded ceiling of 2, giving 120 ticks at level 1 and 200 at level 2.
     */
    public static int sangradoTicks(int level) {
        int l = clamp(level, 2);
        return switch (l) {
            case 1 -> 120;
            case 2 -> 200;
            default -> 0;
        };
    }

    /**
     * Clamps the amplifier to 0..3, so the result ranges from 0.15 at amplifier 0 to 0.60 at
     * amplifier 3 and above.
     */
    public static float antiHealingReduction(int amplifier) {
        int a = Math.min(ANTI_HEALING_MAX_AMPLIFIER, Math.max(0, amplifier));
        return ANTI_HEALING_PER_LEVEL * (a + 1);
    }

    // Draining is only allowed while max health stays at or above the floor
    public static boolean canDrain(float maxHealth, int amplifier) {
        // Each amplifier step removes 2 more. Max health 20 at amplifier 0 leaves 18 and passes.
        // Max health 4 at amplifier 1 leaves 0, below the floor of 1, and fails. A negative
        // amplifier counts as 0.
        return maxHealth + DRAIN_PER_LEVEL * (Math.max(0, amplifier) + 1) >= MIN_CEILING;
    }

    /**
     * Stack count is forced into 1..3, so even a negative amplifier gives one stack of -0.08.
     * Amplifier 2 or higher gives -0.24.
     */
    public static double quebrantoArmour(int amplifier) {
        int stacks = Math.min(QUEBRANTO_MAX_STACKS, Math.max(1, amplifier + 1));
        return QUEBRANTO_PER_STACK * stacks;
    }

    public static final int QUEBRANTO_TICKS = 80;

    /**
     * Returns the new stolen total, one more than before but capped at the level. Level 3 with 1
     * already stolen gives 2. With 3 already stolen it stays at 3, and level 0 always gives 0.
     */
    public static int vampiricoStolen(int alreadyStolen, int level) {
        int l = clamp(level, VAMPIRICO_MAX_LEVEL);
        return Math.min(l, Math.max(0, alreadyStolen) + 1);
    }

    /**
     * Level 0 returns the caller's base. Levels 1 and 2 return fixed fuse lengths of 15 and 10
     * that ignore the base.
     */
    public static int fuseTicks(int level, int baseTicks) {
        int l = clamp(level, MECHA_CORTA_MAX_LEVEL);
        return switch (l) {
            case 1 -> 15;
            case 2 -> 10;
            default -> baseTicks;
        };
    }

    /**
     * Multiplies the base by 1.15 or 1.30. Level 0 returns the base unchanged.
     */
    public static float sweepScale(int level, float base) {
        int l = clamp(level, BARREDOR_MAX_LEVEL);
        return switch (l) {
            case 1 -> base * 1.15f;
            case 2 -> base * 1.30f;
            default -> base;
        };
    }

    /**
     * Returns ASTILLADORA_COST for any positive level and 1 otherwise.
     */
    public static int astilladoraCost(int level) {
        int l = clamp(level, 1);
        return l >= 1 ? ASTILLADORA_COST : 1;
    }

    /**
     * This is a multiplier rather than a bonus. Level 0 returns 1.0 instead of 0, and level 4
     * triples the wear.
     */
    public static float mellaWear(int level) {
        int l = clamp(level, MELLA_MAX_LEVEL);
        return switch (l) {
            case 1 -> 1.5f;
            case 2 -> 2.0f;
            case 3 -> 2.5f;
            case 4 -> 3.0f;
            default -> 1.0f;
        };
    }

    public static float segundaPasada(int level) {
        int l = clamp(level, SEGUNDA_PASADA_MAX_LEVEL);
        return switch (l) {
            case 1 -> 0.30f;
            case 2 -> 0.50f;
            default -> 0f;
        };
    }

    /**
     * Hit count is not capped here. Level 2 with 3 streak hits gives 0.6 lift, and a negative
     * count gives 0.
     */
    public static float inerciaLift(int level, int streakHits) {
        int l = clamp(level, INERCIA_MAX_LEVEL);
        float perHit = switch (l) {
            case 1 -> 0.10f;
            case 2 -> 0.20f;
            default -> 0f;
        };
        return perHit * Math.max(0, streakHits);
    }

    public static float ensarteShare(int level) {
        int l = clamp(level, ENSARTE_MAX_LEVEL);
        return switch (l) {
            case 1 -> 0.50f;
            case 2 -> 1.00f;
            default -> 0f;
        };
    }

    /**
     * Returns the streak count required, which is lower at the higher level. -1 at level 0 means
     * the effect is off.
     */
    public static int palizaStreak(int level) {
        int l = clamp(level, PALIZA_MAX_LEVEL);
        return switch (l) {
            case 1 -> 2;
            case 2 -> 1;
            default -> -1;
        };
    }

    public static float sentenciaDamage(int level) {
        int l = clamp(level, SENTENCIA_MAX_LEVEL);
        return switch (l) {
            case 1 -> 8.0f;
            case 2 -> 12.0f;
            default -> 0f;
        };
    }

    public static float sentenciaSplash(int level) {
        int l = clamp(level, SENTENCIA_MAX_LEVEL);
        return switch (l) {
            case 1 -> 4.0f;
            case 2 -> 6.0f;
            default -> 0f;
        };
    }

    /**
     * Only level 2 returns true.
     */
    public static boolean trabazonBlocksSprint(int level) {
        return clamp(level, TRABAZON_MAX_LEVEL) >= 2;
    }

    public static int gripaMaxStacks(int level) {
        int l = clamp(level, GRIPA_MAX_LEVEL);
        return switch (l) {
            case 1 -> 4;
            case 2 -> 6;
            default -> 0;
        };
    }

    /**
     * Stacks below 1 count as 1. Each extra stack shortens the interval by 8 ticks with a floor of
     * 20, so 1 stack gives 60, 3 give 44 and 6 or more give 20.
     */
    public static int gripaSneezeInterval(int stacks) {
        int s = Math.max(1, stacks);
        return Math.max(GRIPA_SNEEZE_MIN_TICKS,
                GRIPA_SNEEZE_BASE_TICKS - GRIPA_SNEEZE_STEP_TICKS * (s - 1));
    }

    /**
     * Level 1 uses the 80-tick interval and level 2 returns 0. -1 at level 0 means the effect is
     * off.
     */
    public static int corteGemeloInterval(int level) {
        int l = clamp(level, CORTE_GEMELO_MAX_LEVEL);
        return switch (l) {
            case 1 -> CORTE_GEMELO_INTERVAL;
            case 2 -> 0;
            default -> -1;
        };
    }

    public static float capacitorDamage(int level) {
        int l = clamp(level, CAPACITOR_MAX_LEVEL);
        return switch (l) {
            case 1 -> 3.0f;
            case 2 -> 4.0f;
            default -> 0f;
        };
    }

    /**
     * Bounds a level to 0..max. Every switch above relies on this so that only its listed cases or
     * the default can be reached.
     */
    private static int clamp(int level, int max) {
        return Math.max(0, Math.min(max, level));
    }
}
