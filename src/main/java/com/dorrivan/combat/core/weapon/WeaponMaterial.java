package com.dorrivan.combat.core.weapon;

import java.util.Locale;

/**
 * Material of a weapon, as data, ranked from wood (0) to netherite (6), with
 * its durability, enchantability and repair tag.
 */
public enum WeaponMaterial {

    /**
     * The arguments are id, rank, uses, enchantability and repair tag; rank orders the tiers, not
     * durability, so copper at 320 uses outlasts iron at 250.
     */
    WOODEN("wooden", 0, 59, 15, "wooden_tool_materials"),
    STONE("stone", 1, 131, 5, "stone_tool_materials"),
    COPPER("copper", 2, 320, 13, "copper_tool_materials"),
    IRON("iron", 3, 250, 14, "iron_tool_materials"),
    GOLDEN("golden", 4, 190, 22, "gold_tool_materials"),
    DIAMOND("diamond", 5, 1561, 10, "diamond_tool_materials"),
    NETHERITE("netherite", 6, 2031, 15, "netherite_tool_materials");

    private final String id;
    private final int rank;
    private final int uses;
    private final int enchantmentValue;
    private final String repairTag;

    WeaponMaterial(String id, int rank, int uses, int enchantmentValue, String repairTag) {
        this.id = id;
        this.rank = rank;
        this.uses = uses;
        this.enchantmentValue = enchantmentValue;
        this.repairTag = repairTag;
    }

    public String id() {
        return id;
    }

    public int rank() {
        return rank;
    }

    public int uses() {
        return uses;
    }

    public int enchantmentValue() {
        return enchantmentValue;
    }

    /**
     * Tool-material tag path of this tier (`iron_tool_materials` et al.).
     */
    public String repairTag() {
        return repairTag;
    }

    /**
     * Whether the material is a metal: everything but wood and stone.
     */
    public boolean isMetal() {
        return this != WOODEN && this != STONE;
    }

    /**
     * Whether the material is good enough for a warhammer: copper rank or
     * better.
     */
    public boolean isWarhammerMaterial() {
        // Compares rank and not ordinal, so only the rank values decide which tiers qualify.
        return rank >= COPPER.rank;
    }

    /**
     * Whether the material is good enough for a rapier: anything but wood.
     */
    public boolean isRapierMaterial() {
        return this != WOODEN;
    }

    /**
     * English display name ("Iron", "Netherite", ...).
     */
    public String displayNameEn() {
        return switch (this) {
            case WOODEN -> "Wooden";
            case STONE -> "Stone";
            case COPPER -> "Copper";
            case IRON -> "Iron";
            case GOLDEN -> "Golden";
            case DIAMOND -> "Diamond";
            case NETHERITE -> "Netherite";

        };
    }

    /**
     * Spanish display name ("Hierro", "Netherite", ...).
     */
    public String displayName() {
        return switch (this) {
            case WOODEN -> "Madera";
            case STONE -> "Piedra";
            case COPPER -> "Cobre";
            case IRON -> "Hierro";
            case GOLDEN -> "Oro";
            case DIAMOND -> "Diamante";
            case NETHERITE -> "Netherite";
        };
    }

    /**
     * Parse an id case-insensitively, throwing on anything unknown.
     */
    public static WeaponMaterial byId(String id) {
        // A null id throws a NullPointerException here rather than an IllegalArgumentException.
        String key = id.toLowerCase(Locale.ROOT);
        for (WeaponMaterial material : values()) {
            if (material.id.equals(key)) {
                return material;
            }
        }

        throw new IllegalArgumentException("Unknown material: " + id);
    }
}
