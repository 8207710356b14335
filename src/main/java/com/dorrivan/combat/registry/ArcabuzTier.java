package com.dorrivan.combat.registry;

import com.dorrivan.combat.item.ArcabuzStats;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.block.Block;

/**
 * Tool tier for the Arcabuz: fixed durability, no damage bonus, and iron tool materials
 * as its repair ingredient.
 */
public record ArcabuzTier() implements Tier {

    /**
     * The record has no fields, so this one shared instance serves every use, and any two
     * instances compare equal anyway.
     */
    public static final ArcabuzTier INSTANCE = new ArcabuzTier();

    /** The item tag (minecraft namespace) its repairs accept. */
    public static final String REPAIR_TAG = "iron_tool_materials";

    @Override
    public int getUses() {
        return ArcabuzStats.USES;
    }

    @Override
    public float getSpeed() {
        return 1.0F;
    }

    @Override
    public float getAttackDamageBonus() {
        return 0.0F;
    }

    @Override
    public TagKey<Block> getIncorrectBlocksForDrops() {
        // Blocks that need better than a stone tool drop nothing when mined with this tier.
        return BlockTags.INCORRECT_FOR_STONE_TOOL;
    }

    @Override
    public int getEnchantmentValue() {
        return ArcabuzStats.ENCHANTMENT_VALUE;
    }

    @Override
    public Ingredient getRepairIngredient() {
        // A new tag key is built on every call; the path must be a valid resource path or creation
        // throws.
        return Ingredient.of(TagKey.create(Registries.ITEM, ResourceLocation.withDefaultNamespace(REPAIR_TAG)));
    }
}
