/*
 * Writes one shaped crafting recipe for the Arcabuz item and a recipe-unlock advancement into the
 * generated data pack. run waits for the registry lookup, then starts both writes at once and
 * finishes only when both JSON files are saved. The recipe comes from the static KEY and PATTERN.
 * The advancement rewards the recipe by the id cortescombat:arcabuz, so that id must match the
 * recipe file's path.
 */
package com.dorrivan.combat.data;

import com.dorrivan.combat.core.crafting.ShiftableShapedRecipe;
import com.dorrivan.combat.registry.ModItems;

import java.nio.file.Path;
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
import net.minecraft.core.registries.Registries;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.data.recipes.RecipeBuilder;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.ShapedRecipe;
import net.minecraft.world.item.crafting.ShapedRecipePattern;
import net.neoforged.neoforge.common.conditions.WithConditions;

/**
 * Data provider that generates the Arcabuz crafting recipe and the advancement
 * that unlocks it.
 */
public final class ArcabuzRecipes implements DataProvider {

    /**
     * A tag rather than one item, so any plank variant in the vanilla planks tag fills an 'M'
     * slot.
     */
    private static final TagKey<Item> PLANKS = TagKey.create(Registries.ITEM, ResourceLocation.withDefaultNamespace("planks"));

    /**
     * Maps each pattern symbol to its ingredient and is filled once by the static block below.
     * Every non-space symbol in PATTERN needs an entry, and every entry must appear in PATTERN,
     * because ShapedRecipePattern.of rejects a mismatch in either direction. The LinkedHashMap
     * iterates in insertion order.
     */
    private static final Map<Character, Ingredient> KEY = new LinkedHashMap<>();

    static {
        KEY.put('/', Ingredient.of(Items.BAMBOO));
        KEY.put('V', Ingredient.of(Items.FLINT_AND_STEEL));
        KEY.put('O', Ingredient.of(Items.DISPENSER));
        KEY.put('M', Ingredient.of(PLANKS));
    }

    /**
     * Rows run top to bottom: bamboo at top left, flint and steel at top right, the dispenser in
     * the centre, and planks in the bottom middle and bottom right. Spaces are empty slots.
     */
    private static final List<String> PATTERN = List.of("/ V", " O ", " MM");

    private final PackOutput output;
    /**
     * The lookup resolves asynchronously and is needed by the codecs to encode registry-backed
     * values, so nothing is written until it completes.
     */
    private final CompletableFuture<HolderLookup.Provider> registries;

    public ArcabuzRecipes(PackOutput output, CompletableFuture<HolderLookup.Provider> registries) {
        this.output = output;
        this.registries = registries;
    }

    @Override
    public CompletableFuture<?> run(CachedOutput cached) {
        // thenCompose defers both writes until the lookup is ready. allOf completes once both
        // saves are done and completes exceptionally if either one fails. The recipe is wrapped in
        // a WithConditions with no conditions because CONDITIONAL_CODEC encodes an optional
        // conditional wrapper.
        return registries.thenCompose(provider -> CompletableFuture.allOf(
                DataProvider.saveStable(cached, provider, Recipe.CONDITIONAL_CODEC,
                        Optional.of(new WithConditions<>(recipe())), recipePath()),
                advancement(cached, provider)));
    }

    private static ShapedRecipe recipe() {
        // The group is the empty string, and the ingredient key and pattern are validated against
        // each other when ShapedRecipePattern.of runs.
        return new ShiftableShapedRecipe("", CraftingBookCategory.EQUIPMENT,
                ShapedRecipePattern.of(KEY, PATTERN), new ItemStack(ModItems.ARCABUZ.get()), true);
    }

    private Path recipePath() {
        // Resolves to data/cortescombat/recipe/arcabuz.json under the pack output. The id here is
        // the same as the one rewarded in advancement().
        return output.createPathProvider(PackOutput.Target.DATA_PACK, "recipe")
                .json(ResourceLocation.fromNamespaceAndPath("cortescombat", "arcabuz"));
    }

    /**
     * The recipe-unlock advancement, granted once the player holds a dispenser.
     * It shows no toast and is not announced in chat.
     */
    private CompletableFuture<?> advancement(CachedOutput cached, HolderLookup.Provider registries) {
        // Reused both as the reward recipe id and as the advancement file path, so the file lands
        // at data/cortescombat/advancement/arcabuz.json.
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath("cortescombat", "arcabuz");
        // The last DisplayInfo flag hides the advancement as well. build(id) returns a holder, and
        // value() takes the Advancement out of it so the codec can encode it.
        Advancement advancement = Advancement.Builder.recipeAdvancement().parent(RecipeBuilder.ROOT_RECIPE_ADVANCEMENT)
                .display(new DisplayInfo(new ItemStack(ModItems.ARCABUZ.get()),
                        Component.translatable("item.cortescombat.arcabuz"),
                        Component.translatable("advancements.cortescombat.arcabuz"),
                        java.util.Optional.empty(), AdvancementType.TASK, false, false, true))
                .addCriterion("has_dispenser", has(Items.DISPENSER))
                .rewards(AdvancementRewards.Builder.recipe(id))
                .build(id).value();
        return DataProvider.saveStable(cached, registries, Advancement.CONDITIONAL_CODEC,
                Optional.of(new WithConditions<>(advancement)),
                output.createPathProvider(PackOutput.Target.DATA_PACK, "advancement").json(id));
    }

    /**
     * Builds a criterion that is met when the player's inventory holds at least one of the given
     * item.
     */
    private static Criterion<?> has(Item item) {
        return InventoryChangeTrigger.TriggerInstance.hasItems(
                ItemPredicate.Builder.item().of(item).build());
    }

    @Override
    public String getName() {
        // Kept distinct from the other providers' names, because the data generator refuses two
        // providers with the same name.
        return "cortescombat:recipes/arcabuz";
    }
}
