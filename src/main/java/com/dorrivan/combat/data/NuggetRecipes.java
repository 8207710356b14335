/*
 * Generates two shapeless copper recipes through the spread helper: one copper ingot into nine
 * copper nuggets, and nine nuggets back into one ingot. run waits for the registry lookup, calls
 * spread twice and joins the two writes with allOf. Unlike the other recipe providers here, this
 * one writes no advancement.
 */
package com.dorrivan.combat.data;

import com.dorrivan.combat.registry.ModItems;

import java.util.Optional;
import java.util.concurrent.CompletableFuture;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.ShapelessRecipe;
import net.neoforged.neoforge.common.conditions.WithConditions;

/**
 * Datagen: copper-nugget spread recipes — ×9 down, ×9 back up.
 */
public final class NuggetRecipes implements DataProvider {

    private final PackOutput output;
    /**
     * Pending lookup provider; run composes on it before any recipe is written.
     */
    private final CompletableFuture<HolderLookup.Provider> registries;

    public NuggetRecipes(PackOutput output, CompletableFuture<HolderLookup.Provider> registries) {
        this.output = output;
        this.registries = registries;
    }

    @Override
    public CompletableFuture<?> run(CachedOutput cached) {
        return registries.thenCompose(p -> {
            // 1 copper ingot → 9 nuggets
            CompletableFuture<?> spread = spread(cached, p, 1,
                    new ItemStack(Items.COPPER_INGOT),
                    new ItemStack(ModItems.COPPER_NUGGET.get(), 9),
                    "copper_nugget");
            // 9 nuggets → 1 ingot
            CompletableFuture<?> gather = spread(cached, p, 9,
                    new ItemStack(ModItems.COPPER_NUGGET.get()),
                    new ItemStack(Items.COPPER_INGOT),
                    "copper_ingot_from_nuggets");
            // Completes once both recipe files are saved, and fails if either write fails.
            return CompletableFuture.allOf(spread, gather);
        });
    }

    /**
     * Builds a shapeless recipe from inputCount copies of one ingredient. The input stacks are
     * created with count 1, so the number of items in the grid comes only from inputCount: 9 needs
     * nine separate nuggets, and 1 needs a single ingot. The name becomes the recipe path, so
     * copper_ingot_from_nuggets is written to
     * data/cortescombat/recipe/copper_ingot_from_nuggets.json.
     */
    private CompletableFuture<?> spread(CachedOutput cached, HolderLookup.Provider p,
                                        int inputCount, ItemStack input, ItemStack result, String name) {
        // withSize fills every one of the inputCount slots with the same ingredient.
        NonNullList<Ingredient> ingredients = NonNullList.withSize(inputCount, Ingredient.of(input));
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath("cortescombat", name);
        // The result stack carries its own count, 9 nuggets or 1 ingot, and that count becomes the
        // crafted output.
        ShapelessRecipe recipe = new ShapelessRecipe("", CraftingBookCategory.MISC, result, ingredients);
        return DataProvider.saveStable(cached, p, Recipe.CONDITIONAL_CODEC,
                Optional.of(new WithConditions(recipe)),
                output.createPathProvider(PackOutput.Target.DATA_PACK, "recipe").json(id));
    }

    @Override
    public String getName() {
        // Provider name, distinct from the other recipe providers here.
        return "cortescombat:recipes/nuggets";
    }
}
