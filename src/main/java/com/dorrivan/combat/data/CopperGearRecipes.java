/*
 * Generates nine shaped recipes, five copper tools and four copper armor pieces, each paired with
 * a recipe-unlock advancement. run waits for the registry lookup and then calls shaped once per
 * item. shaped builds the key and pattern, saves the recipe, and calls advancement with the same
 * id, so each recipe and its advancement share a path. All futures are joined, so the provider
 * finishes only after all eighteen files are written, and it fails if any write fails.
 */
package com.dorrivan.combat.data;

import com.dorrivan.combat.core.crafting.ShiftableShapedRecipe;
import com.dorrivan.combat.core.weapon.WeaponMaterial;
import com.dorrivan.combat.registry.CortesTier;
import com.dorrivan.combat.registry.ModArmor;
import com.dorrivan.combat.registry.ModTools;

import java.nio.file.Path;
import java.util.ArrayList;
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
import net.minecraft.core.registries.BuiltInRegistries;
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
 * Generates the shaped crafting recipes for the copper tools and armor, each with
 * its recipe-unlock advancement.
 */
public final class CopperGearRecipes implements DataProvider {

    private final PackOutput output;
    /**
     * Each shaped call encodes through the resolved lookup, so no file is written before this
     * future completes.
     */
    private final CompletableFuture<HolderLookup.Provider> registries;

    public CopperGearRecipes(PackOutput output, CompletableFuture<HolderLookup.Provider> registries) {
        this.output = output;
        this.registries = registries;
    }

    @Override
    public CompletableFuture<?> run(CachedOutput cached) {
        return registries.thenCompose(provider -> {
            // Collects one combined future per item so they can be joined into a single result
            // below.
            List<CompletableFuture<?>> futures = new ArrayList<>();
            // The name becomes both the recipe id and the advancement id. Here the single-column
            // pattern places two ingots above one stick.
            futures.add(shaped(cached, provider, "copper_sword",      ModTools.COPPER_SWORD.get(),      List.of("X", "X", "/")));
            futures.add(shaped(cached, provider, "copper_pickaxe",    ModTools.COPPER_PICKAXE.get(),    List.of("XXX", " / ", " / ")));
            futures.add(shaped(cached, provider, "copper_axe",        ModTools.COPPER_AXE.get(),        List.of("XX", "X/", " /")));
            futures.add(shaped(cached, provider, "copper_shovel",     ModTools.COPPER_SHOVEL.get(),     List.of("X", "/", "/")));
            futures.add(shaped(cached, provider, "copper_hoe",        ModTools.COPPER_HOE.get(),        List.of("XX", " /", " /")));
            // The armor patterns contain no '/', so for these items shaped keys only 'X'.
            futures.add(shaped(cached, provider, "copper_helmet",     ModArmor.COPPER_HELMET.get(),     List.of("XXX", "X X")));
            futures.add(shaped(cached, provider, "copper_chestplate", ModArmor.COPPER_CHESTPLATE.get(), List.of("X X", "XXX", "XXX")));
            futures.add(shaped(cached, provider, "copper_leggings",   ModArmor.COPPER_LEGGINGS.get(),   List.of("XXX", "X X", "X X")));
            futures.add(shaped(cached, provider, "copper_boots",      ModArmor.COPPER_BOOTS.get(),      List.of("X X", "X X")));
            // The array constructor reference is needed because a generic CompletableFuture<?>[]
            // cannot be created directly.
            return CompletableFuture.allOf(futures.toArray(CompletableFuture[]::new));
        });
    }

    private CompletableFuture<?> shaped(CachedOutput cached, HolderLookup.Provider registries,
                                        String name, Item result, List<String> rows) {
        // A new key is built on each call because whether it holds a stick entry depends on the
        // rows passed in.
        Map<Character, Ingredient> key = new LinkedHashMap<>();
        key.put('X', Ingredient.of(Items.COPPER_INGOT));
        // Sticks are only keyed when the pattern actually uses them.
        if (rows.stream().anyMatch(r -> r.indexOf('/') >= 0)) {
            // This entry is conditional because ShapedRecipePattern.of rejects a key symbol that
            // the rows never use. An unconditional stick entry would break every armor recipe.
            key.put('/', Ingredient.of(Items.STICK));
        }
        ShapedRecipePattern pattern = ShapedRecipePattern.of(key, rows);
        ShapedRecipe recipe = new ShiftableShapedRecipe("", CraftingBookCategory.EQUIPMENT, pattern, new ItemStack(result), true);
        // For example, "copper_sword" gives cortescombat:copper_sword, which sets both
        // data/cortescombat/recipe/copper_sword.json and the reward in advancement.
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath("cortescombat", name);

        // The recipe save and the advancement save run concurrently, and this call returns one
        // future that covers both.
        return CompletableFuture.allOf(
                DataProvider.saveStable(cached, registries, Recipe.CONDITIONAL_CODEC,
                        Optional.of(new WithConditions<>(recipe)),
                        output.createPathProvider(PackOutput.Target.DATA_PACK, "recipe").json(id)),
                advancement(cached, registries, id, result));
    }

    private CompletableFuture<?> advancement(CachedOutput cached, HolderLookup.Provider registries,
                                             ResourceLocation recipeId, Item result) {
        // The advancement path reuses the recipe id, so each recipe's advancement sits at the same
        // relative path under advancement/.
        Path path = output.createPathProvider(PackOutput.Target.DATA_PACK, "advancement").json(recipeId);
        // The title key comes from the item's registry key with ':' replaced by '.'. An item
        // registered as cortescombat:copper_sword gets "item.cortescombat.copper_sword". All nine
        // share one description key. The criterion uses the copper repair tag, which
        // CortesItemTagProvider fills with the copper ingot, so holding a copper ingot unlocks
        // every copper recipe.
        Advancement advancement = Advancement.Builder.recipeAdvancement()
                .parent(RecipeBuilder.ROOT_RECIPE_ADVANCEMENT)
                .display(new DisplayInfo(new ItemStack(result),
                        Component.translatable("item." + BuiltInRegistries.ITEM.getKey(result).toString()
                                .replace(':', '.')),
                        Component.translatable("advancements.cortescombat.weapon"),
                        java.util.Optional.empty(), AdvancementType.TASK, false, false, true))
                .addCriterion("has_material", has(CortesTier.repairTag(WeaponMaterial.COPPER)))
                .rewards(AdvancementRewards.Builder.recipe(recipeId))
                .build(recipeId).value();
        return DataProvider.saveStable(cached, registries, Advancement.CONDITIONAL_CODEC,
                Optional.of(new WithConditions<>(advancement)), path);
    }

    /**
     * Matches by tag membership, so the criterion follows whatever the tag holds when it is
     * loaded, not a fixed item.
     */
    private static Criterion<?> has(TagKey<Item> tag) {
        return InventoryChangeTrigger.TriggerInstance.hasItems(
                ItemPredicate.Builder.item().of(tag).build());
    }

    @Override
    public String getName() {
        return "cortescombat:recipes/copper_gear";
    }
}
