/*
 * Generates the shapeless recipe that turns one gunpowder and one glowstone dust into two
 * firestones, plus an advancement that grants that recipe once the player obtains gunpowder. run
 * waits for the registry lookup and builds the recipe inline. It writes the recipe alongside the
 * advancement and joins both writes with allOf, so the provider completes only when both files are
 * saved.
 */
package com.dorrivan.combat.data;

import com.dorrivan.combat.registry.ModItems;

import java.util.Optional;
import java.util.concurrent.CompletableFuture;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementRewards;
import net.minecraft.advancements.AdvancementType;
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
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.ShapelessRecipe;
import net.neoforged.neoforge.common.conditions.WithConditions;

/**
 * Datagen: firestone crafts shapelessly from one gunpowder and one glowstone dust,
 * yielding 2, with an advancement that unlocks the recipe.
 */
public final class FirestoneRecipes implements DataProvider {

    private final PackOutput output;
    /**
     * run composes on this future, so building the recipe and the advancement waits for the
     * lookup.
     */
    private final CompletableFuture<HolderLookup.Provider> registries;

    public FirestoneRecipes(PackOutput output, CompletableFuture<HolderLookup.Provider> registries) {
        this.output = output;
        this.registries = registries;
    }

    @Override
    public CompletableFuture<?> run(CachedOutput cached) {
        return registries.thenCompose(p -> {
            // Starts empty and grows by one ingredient per add; the two entries make the shapeless
            // match require exactly one of each item.
            NonNullList<Ingredient> ingredients = NonNullList.create();
            ingredients.add(Ingredient.of(Items.GUNPOWDER));
            ingredients.add(Ingredient.of(Items.GLOWSTONE_DUST));

            // Shared by the recipe file, the advancement file and the advancement's reward.
            ResourceLocation id = ResourceLocation.fromNamespaceAndPath("cortescombat", "firestone");
            // Result count 2 means each craft yields two firestones from two input items.
            ShapelessRecipe recipe = new ShapelessRecipe("", CraftingBookCategory.MISC,
                    new ItemStack(ModItems.FIRESTONE.get(), 2), ingredients);

            // The recipe is encoded through the conditional codec with an empty condition set and
            // written to data/cortescombat/recipe/firestone.json, while the advancement write runs
            // alongside it.
            return CompletableFuture.allOf(
                    DataProvider.saveStable(cached, p, Recipe.CONDITIONAL_CODEC,
                            Optional.of(new WithConditions(recipe)),
                            output.createPathProvider(PackOutput.Target.DATA_PACK, "recipe").json(id)),
                    advancement(cached, p, id));
        });
    }

    /** Completes on first obtaining gunpowder, granting the recipe. */
    private CompletableFuture<?> advancement(CachedOutput cached, HolderLookup.Provider p, ResourceLocation recipeId) {
        // Hidden task advancement with the toast and the chat announcement off, titled with the
        // firestone item name. Its single criterion checks only for gunpowder, not glowstone dust,
        // so picking up gunpowder alone unlocks the recipe.
        Advancement advancement = Advancement.Builder.recipeAdvancement()
                .parent(RecipeBuilder.ROOT_RECIPE_ADVANCEMENT)
                .display(new DisplayInfo(new ItemStack(ModItems.FIRESTONE.get()),
                        Component.translatable("item.cortescombat.firestone"),
                        Component.translatable("advancements.cortescombat.weapon"),
                        Optional.empty(), AdvancementType.TASK, false, false, true))
                .addCriterion("has_gunpowder", InventoryChangeTrigger.TriggerInstance.hasItems(
                        ItemPredicate.Builder.item().of(Items.GUNPOWDER).build()))
                .rewards(AdvancementRewards.Builder.recipe(recipeId))
                .build(recipeId)
                .value();
        // Written to the advancement folder under the recipe's id, giving
        // data/cortescombat/advancement/firestone.json.
        return DataProvider.saveStable(cached, p, Advancement.CONDITIONAL_CODEC, Optional.of(new WithConditions(advancement)),
                output.createPathProvider(PackOutput.Target.DATA_PACK, "advancement").json(recipeId));
    }

    @Override
    public String getName() {
        // Provider name, distinct from the other recipe providers here.
        return "cortescombat:recipes/firestone";
    }
}
