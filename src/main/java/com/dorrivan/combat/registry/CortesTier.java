package com.dorrivan.combat.registry;

import com.dorrivan.combat.core.weapon.WeaponMaterial;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.block.Block;

/**
 * A {@link Tier} generated from a {@link WeaponMaterial}: durability, enchantability and
 * repair tag come from the material.
 */
public record CortesTier(WeaponMaterial material) implements Tier {

    public static CortesTier of(WeaponMaterial material) {
        return new CortesTier(material);
    }

    @Override
    public int getUses() {
        return material.uses();
    }

    @Override
    public float getSpeed() {
        return 1.0F;
    }

    /**
     * Added damage per material: wood/gold 0, copper 0.5, stone 1, iron 2, diamond 3,
     * netherite 4.
     */
    @Override
    public float getAttackDamageBonus() {
        // This switch has no default, so adding a WeaponMaterial constant stops compilation here
        // until it gets a bonus.
        return switch (material) {
            case WOODEN, GOLDEN -> 0.0F;
            case COPPER -> 0.5F;
            case STONE -> 1.0F;
            case IRON -> 2.0F;
            case DIAMOND -> 3.0F;
            case NETHERITE -> 4.0F;
        };
    }

    @Override
    public TagKey<Block> getIncorrectBlocksForDrops() {
        // Every material shares the stone drop rule, so a netherite weapon harvests no more blocks
        // than a stone one.
        return BlockTags.INCORRECT_FOR_STONE_TOOL;
    }

    @Override
    public int getEnchantmentValue() {
        return material.enchantmentValue();
    }

    @Override
    public Ingredient getRepairIngredient() {
        return Ingredient.of(repairTag(material));
    }

    /** Item tag each material repairs with, in the minecraft namespace. */
    public static TagKey<Item> repairTag(WeaponMaterial material) {
        // The material's tag string is used as a path under the minecraft namespace; for example
        // "iron_tool_materials" becomes minecraft:iron_tool_materials. Invalid path characters
        // throw here.
        return TagKey.create(Registries.ITEM, ResourceLocation.withDefaultNamespace(material.repairTag()));
    }

    /** The vanilla swords tag. */
    public static TagKey<Item> swordsTag() {
        return ItemTags.SWORDS;
    }
}
