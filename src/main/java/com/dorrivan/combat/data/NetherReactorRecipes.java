/*
 * Generates the shaped crafting recipe for the Nether Reactor item and a hidden advancement that
 * grants it when the player first holds a netherite ingot. run waits for the registry lookup,
 * fills a five-symbol key, lays out a 3×3 pattern and builds the recipe. recipe and advancement
 * then write two JSON files under one id. Both writes are joined with allOf, so the provider's
 * future completes only after both files are saved, and it fails if either write fails.
 */
package com.dorrivan.combat.data;

import com.dorrivan.combat.core.crafting.ShiftableShapedRecipe;
import com.dorrivan.combat.registry.ModBlocks;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementRewards;
import net.minecraft.advancements.AdvancementType;
import net.minecraft.advancements.Criterion;
import net.minecraft.advancements.DisplayInfo;
import net.minecraft.advancements.critereon.InventoryChangeTrigger;
import net.minecraft.advancements.critereon.ItemPredicate;
import net.minecraft.core.HolderLookup;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.data.recipes.RecipeBuilder;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.ShapedRecipePattern;
import net.neoforged.neoforge.common.conditions.WithConditions;

/**
 * Datagen: the Nether Reactor crafting recipe and its discovery advancement.
 * <p>
 * The recipe is a {@link ShiftableShapedRecipe}; the advancement unlocks it on
 * obtaining a netherite ingot.
 */
public final class NetherReactorRecipes implements DataProvider {

    private final PackOutput output;
    /**
     * Pending lookup provider; every ingredient and file is built inside thenCompose after it
     * resolves.
     */
    private final CompletableFuture<HolderLookup.Provider> registries;

    public NetherReactorRecipes(PackOutput output, CompletableFuture<HolderLookup.Provider> registries) {
        this.output = output;
        this.registries = registries;
    }

    @Override
    public CompletableFuture<?> run(CachedOutput cached) {
        return registries.thenCompose(p -> {
            // N Netherite, P Piston, C Copper, O Obsidian, B Netherite Block
            Map<Character, Ingredient> key = new LinkedHashMap<>();
            // Each of the five symbols appears in the pattern below. ShapedRecipePattern.of
            // rejects a key symbol missing from the rows and a row symbol missing from the key, so
            // adding or removing an entry means changing both.
            key.put('N', Ingredient.of(Items.NETHERITE_INGOT));
            key.put('P', Ingredient.of(Items.PISTON));
            key.put('C', Ingredient.of(Items.COPPER_INGOT));
            key.put('O', Ingredient.of(Items.OBSIDIAN));
            key.put('B', Ingredient.of(Items.NETHERITE_BLOCK));
            // Read row by row: netherite ingots in all four corners, a piston at top centre,
            // copper ingots on the left and right, obsidian in the middle and a netherite block at
            // bottom centre, nine items in all.
            ShapedRecipePattern pattern = ShapedRecipePattern.of(key, List.of(
                    "NPN",
                    "COC",
                    "NBN"));

            // The result is one Nether Reactor item, filed under the redstone recipe book
            // category.
            ShiftableShapedRecipe recipe = new ShiftableShapedRecipe(
                    "", CraftingBookCategory.REDSTONE, pattern,
                    new ItemStack(ModBlocks.NETHER_REACTOR_ITEM.get()), true);
            // Names both output files and is the recipe the advancement rewards.
            ResourceLocation id = ResourceLocation.fromNamespaceAndPath("cortescombat", "nether_reactor");
            // Both files are written concurrently, and the lambda returns this combined future to
            // thenCompose.
            return CompletableFuture.allOf(
                    recipe(cached, p, id, recipe),
                    advancement(cached, p, id));
        });
    }

    /**
     * Encodes the recipe with no load conditions through the conditional codec into
     * data/cortescombat/recipe/nether_reactor.json.
     */
    private CompletableFuture<?> recipe(CachedOutput cached, HolderLookup.Provider p, ResourceLocation id, Recipe<?> recipe) {
        return DataProvider.saveStable(cached, p, Recipe.CONDITIONAL_CODEC, Optional.of(new WithConditions(recipe)),
                output.createPathProvider(PackOutput.Target.DATA_PACK, "recipe").json(id));
    }

    /** Completes on first obtaining a netherite ingot, granting the recipe. */
    private CompletableFuture<?> advancement(CachedOutput cached, HolderLookup.Provider p, ResourceLocation recipeId) {
        // Hidden task advancement under the vanilla recipes root, with the toast and the chat
        // announcement off. Its single has_netherite criterion fires on holding a netherite ingot,
        // and its reward unlocks recipeId.
        Advancement advancement = Advancement.Builder.recipeAdvancement()
                .parent(RecipeBuilder.ROOT_RECIPE_ADVANCEMENT)
                .display(new DisplayInfo(new ItemStack(ModBlocks.NETHER_REACTOR_ITEM.get()),
                        Component.translatable("block.cortescombat.nether_reactor"),
                        Component.translatable("advancements.cortescombat.weapon"),
                        Optional.empty(), AdvancementType.TASK, false, false, true))
                .addCriterion("has_netherite", has(Items.NETHERITE_INGOT))
                .rewards(AdvancementRewards.Builder.recipe(recipeId))
                .build(recipeId)
                .value();
        // Written to the advancement folder with the recipe's id, so the recipe and its unlock
        // share a path.
        return DataProvider.saveStable(cached, p, Advancement.CONDITIONAL_CODEC, Optional.of(new WithConditions(advancement)),
                output.createPathProvider(PackOutput.Target.DATA_PACK, "advancement").json(recipeId));
    }

    /**
     * Builds an inventory-change criterion matching any stack of the given item.
     */
    private static Criterion<?> has(Item item) {
        return InventoryChangeTrigger.TriggerInstance.hasItems(ItemPredicate.Builder.item().of(item).build());
    }

    @Override
    public String getName() {
        // Provider name, distinct from the other recipe providers here.
        return "cortescombat:recipes/nether_reactor";
    }
}
