/*
 * Generates datapack JSON for two crafting recipes and their unlock advancements: nine firestones
 * in a full 3×3 grid make one firestone block, and one firestone block item breaks back into nine
 * firestones. run waits for the registry lookup, and then block and unpack each build a recipe
 * object. Each hands it to recipe and advancement, which write two files under the same id, one in
 * the recipe folder and one in the advancement folder. All four writes are joined with allOf, so
 * the provider finishes only once every file is written, and it fails if any write fails.
 */
package com.dorrivan.combat.data;

import com.dorrivan.combat.core.crafting.ShiftableShapedRecipe;
import com.dorrivan.combat.registry.ModBlocks;
import com.dorrivan.combat.registry.ModItems;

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
import net.minecraft.core.NonNullList;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.data.recipes.RecipeBuilder;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.ShapedRecipePattern;
import net.minecraft.world.item.crafting.ShapelessRecipe;
import net.neoforged.neoforge.common.conditions.WithConditions;

/**
 * Datagen: the 3×3 firestone block and its 1↔9 round trip, each with an advancement.
 * <p>
 * The forward recipe is a {@link ShiftableShapedRecipe}; the unpacking one is a plain
 * shapeless recipe.
 */
public final class FirestoneBlockRecipes implements DataProvider {

    /**
     * Root of the generated pack; the recipe and advancement path providers are created from it on
     * each write.
     */
    private final PackOutput output;
    /**
     * Resolves after construction, so nothing that needs lookups is built until run composes on
     * it.
     */
    private final CompletableFuture<HolderLookup.Provider> registries;

    public FirestoneBlockRecipes(PackOutput output, CompletableFuture<HolderLookup.Provider> registries) {
        this.output = output;
        this.registries = registries;
    }

    @Override
    public CompletableFuture<?> run(CachedOutput cached) {
        // thenCompose starts both recipe chains only after the lookup provider is available; the
        // returned future completes when block and unpack have both finished writing.
        return registries.thenCompose(p -> CompletableFuture.allOf(block(cached, p), unpack(cached, p)));
    }

    private CompletableFuture<?> block(CachedOutput cached, HolderLookup.Provider p) {
        // LinkedHashMap keeps the key symbols in insertion order. ShapedRecipePattern.of checks
        // the key against the rows, so every symbol used in the pattern needs a key entry and
        // every key entry must appear in the pattern.
        Map<Character, Ingredient> key = new LinkedHashMap<>();
        key.put('X', Ingredient.of(ModItems.FIRESTONE.get()));
        // Three rows of three X cells, so the recipe matches only a full grid of nine firestones.
        ShapedRecipePattern pattern = ShapedRecipePattern.of(key, List.of("XXX", "XXX", "XXX"));
        // The output is a single firestone block stack, the reverse of unpack's nine-firestone
        // result.
        ShiftableShapedRecipe recipe = new ShiftableShapedRecipe("", CraftingBookCategory.BUILDING,
                pattern, new ItemStack(ModBlocks.FIRESTONE_BLOCK.get()), true);

        // This id names both the recipe file and its advancement file, and it is also the recipe
        // the advancement rewards.
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath("cortescombat", "firestone_block");
        return CompletableFuture.allOf(
                recipe(cached, p, id, recipe),
                advancement(cached, p, id, new ItemStack(ModBlocks.FIRESTONE_BLOCK.get()),
                        Component.translatable("block.cortescombat.firestone_block"), ModItems.FIRESTONE.get()));
    }

    /** 1 firestone block -> 9 firestones. */
    private CompletableFuture<?> unpack(CachedOutput cached, HolderLookup.Provider p) {
        // A one-element list holding the block item ingredient, so the shapeless match needs
        // exactly one firestone block in the grid.
        NonNullList<Ingredient> ingredients = NonNullList.withSize(1, Ingredient.of(ModBlocks.FIRESTONE_BLOCK_ITEM.get()));
        // Count 9 on the result gives back the nine firestones that the block recipe consumes.
        ShapelessRecipe recipe = new ShapelessRecipe("", CraftingBookCategory.MISC,
                new ItemStack(ModItems.FIRESTONE.get(), 9), ingredients);

        // Uses a different path from the block recipe so the two pairs of files don't overwrite
        // each other.
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath("cortescombat", "firestone_from_block");
        return CompletableFuture.allOf(
                recipe(cached, p, id, recipe),
                advancement(cached, p, id, new ItemStack(ModItems.FIRESTONE.get()),
                        Component.translatable("item.cortescombat.firestone"), ModBlocks.FIRESTONE_BLOCK_ITEM.get()));
    }

    /**
     * Wraps the recipe in WithConditions with no conditions and encodes it through the conditional
     * codec; with id cortescombat:firestone_block the file lands at
     * data/cortescombat/recipe/firestone_block.json.
     */
    private CompletableFuture<?> recipe(CachedOutput cached, HolderLookup.Provider p, ResourceLocation id, Recipe<?> recipe) {
        return DataProvider.saveStable(cached, p, Recipe.CONDITIONAL_CODEC, Optional.of(new WithConditions(recipe)),
                output.createPathProvider(PackOutput.Target.DATA_PACK, "recipe").json(id));
    }

    /** Completes on first obtaining {@code criterion}, granting the recipe. */
    private CompletableFuture<?> advancement(CachedOutput cached, HolderLookup.Provider p, ResourceLocation recipeId,
                                             ItemStack icon, Component title, Item criterion) {
        // Built with the recipe-advancement builder under the vanilla recipes root. The display
        // uses the given icon and title, a shared description key and no background, and its flags
        // turn off the toast and the chat announcement and hide the advancement. build(recipeId)
        // gives the advancement the recipe's id, and value() unwraps it for encoding.
        Advancement advancement = Advancement.Builder.recipeAdvancement()
                .parent(RecipeBuilder.ROOT_RECIPE_ADVANCEMENT)
                .display(new DisplayInfo(icon, title,
                        Component.translatable("advancements.cortescombat.weapon"),
                        Optional.empty(), AdvancementType.TASK, false, false, true))
                .addCriterion("has_material", has(criterion))
                .rewards(AdvancementRewards.Builder.recipe(recipeId))
                .build(recipeId)
                .value();
        // Same id as the recipe but in the advancement folder, e.g.
        // data/cortescombat/advancement/firestone_block.json.
        return DataProvider.saveStable(cached, p, Advancement.CONDITIONAL_CODEC, Optional.of(new WithConditions(advancement)),
                output.createPathProvider(PackOutput.Target.DATA_PACK, "advancement").json(recipeId));
    }

    /**
     * Inventory-change criterion that fires when the player holds a stack of the given item.
     */
    private static Criterion<?> has(Item item) {
        return InventoryChangeTrigger.TriggerInstance.hasItems(ItemPredicate.Builder.item().of(item).build());
    }

    @Override
    public String getName() {
        // Provider name, distinct from the names of the other recipe providers here.
        return "cortescombat:recipes/firestone_block";
    }
}
