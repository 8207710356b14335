package com.dorrivan.combat.core.gear;

import java.util.ArrayList;
import java.util.List;

/**
 * Minecraft-free identity of the copper gear: the copper tools and the copper
 * armour, with the values the rest of the logic needs.
 */
public final class CopperGear {
    /**
     * Mining speed of the copper tools.
     */
    public static final float MINING_SPEED = 5.0F;

    /**
     * Ids of the copper tools; each reads "copper_" plus the tool kind.
     */
    public static final String SWORD = "copper_sword";
    public static final String PICKAXE = "copper_pickaxe";
    public static final String AXE = "copper_axe";
    public static final String SHOVEL = "copper_shovel";
    public static final String HOE = "copper_hoe";

    public static final String HELMET = "copper_helmet";
    public static final String CHESTPLATE = "copper_chestplate";
    public static final String LEGGINGS = "copper_leggings";
    public static final String BOOTS = "copper_boots";

    /**
     * Copper defence points per armour piece; the set totals
     * {@link #TOTAL_DEFENSE}.
     */
    public static final int HELMET_DEFENSE = 3;
    public static final int CHESTPLATE_DEFENSE = 6;
    public static final int LEGGINGS_DEFENSE = 5;
    public static final int BOOTS_DEFENSE = 3;
    /**
     * Sums to 17 for the full set: 3 + 6 + 5 + 3.
     */
    public static final int TOTAL_DEFENSE = HELMET_DEFENSE + CHESTPLATE_DEFENSE + LEGGINGS_DEFENSE
        + BOOTS_DEFENSE;

    /**
     * Multiplier applied to get each armour piece's durability.
     */
    public static final int ARMOR_DURABILITY_MULTIPLIER = 8;

    /**
     * Every copper tool, sword first.
     */
    public static final List<String> TOOL_NAMES = List.of(
        SWORD, PICKAXE, AXE, SHOVEL, HOE);

    /**
     * The four copper armour pieces in helmet-to-boots order.
     */
    public static final List<String> ARMOR_NAMES = List.of(
        HELMET, CHESTPLATE, LEGGINGS, BOOTS);

    /**
     * Tools first, then armour, nine names in all; built after TOOL_NAMES and ARMOR_NAMES because
     * static fields initialise in textual order.
     */
    public static final List<String> ALL_NAMES = allNames();

    private static List<String> allNames() {
        List<String> names = new ArrayList<>(TOOL_NAMES);
        names.addAll(ARMOR_NAMES);
        // The copy is unmodifiable, so callers cannot change the shared list.
        return List.copyOf(names);
    }

    private CopperGear() {
    }
}
