/*
 * Generates a shaped crafting recipe and a matching recipe-unlock advancement for every weapon
 * family and material pair. `run` first waits for the registry lookup, then starts one `write` per
 * pair and joins them. Each `write` builds the pattern key from the family's shape and ingredient
 * references and saves the recipe. It also saves an advancement under the same id, which grants
 * the recipe once the player holds an item from the material's repair tag. Both files are written
 * through the conditional codecs, wrapped in `WithConditions`.
 */
package com.dorrivan.combat.data;

import com.dorrivan.combat.core.crafting.ShiftableShapedRecipe;
import com.dorrivan.combat.core.weapon.WeaponMaterial;
import com.dorrivan.combat.item.WeaponFamily;
import com.dorrivan.combat.registry.ModItems;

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

public class CortesRecipeProvider implements DataProvider {
    private final PackOutput output;
    private final CompletableFuture<HolderLookup.Provider> registries;

    public CortesRecipeProvider(PackOutput output, CompletableFuture<HolderLookup.Provider> registries) {
        this.output = output;
        this.registries = registries;
    }

    @Override
    public CompletableFuture<?> run(CachedOutput cached) {
        // Every write needs the registry lookup to encode recipes and advancements, so all the
        // work is chained after the lookup future completes.
        return registries.thenCompose(provider -> {
            List<CompletableFuture<?>> futures = new ArrayList<>();
            for (WeaponFamily family : WeaponFamily.values()) {
                for (WeaponMaterial material : family.materialsInOrder()) {
                    futures.add(write(cached, provider, family, material));
                }
            }
            return CompletableFuture.allOf(futures.toArray(CompletableFuture[]::new));
        });
    }

    private CompletableFuture<?> write(CachedOutput cached, HolderLookup.Provider registries, WeaponFamily family, WeaponMaterial material) {
        // The recipe id and the result item both come from the same item name, so each recipe file
        // is named after the weapon it crafts.
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath("cortescombat", family.itemName(material));
        Item result = ModItems.weapon(family.itemName(material)).get();

        Map<Character, Ingredient> key = new LinkedHashMap<>();
        // The key symbols are X for the body ingredient, / for sticks and * for the optional extra
        // ingredient. Sticks and the extra ingredient are only added when the shape or material
        // calls for them, so the key matches the symbols that appear in the pattern rows.
        key.put('X', ingredient(family.bodyIngredient(material)));
        if (family.shape().sticks() > 0) {
            key.put('/', Ingredient.of(Items.STICK));
        }
        WeaponFamily.IngredientRef extra = family.extraIngredient(material);
        if (extra != null) {
            key.put('*', ingredient(extra));
        }
        ShapedRecipePattern pattern = ShapedRecipePattern.of(key, family.shape().toRecipeRows());
        ShapedRecipe recipe = new ShiftableShapedRecipe("", CraftingBookCategory.EQUIPMENT,
                pattern, new ItemStack(result), true);

        // The returned future completes only after both the recipe and its advancement have been
        // saved.
        return CompletableFuture.allOf(
                DataProvider.saveStable(cached, registries, Recipe.CONDITIONAL_CODEC,
                        Optional.of(new WithConditions<>(recipe)), recipePath(id)),
                advancement(cached, registries, id, result, material));
    }

    private Path recipePath(ResourceLocation id) {
        return output.createPathProvider(PackOutput.Target.DATA_PACK, "recipe").json(id);
    }

    private CompletableFuture<?> advancement(CachedOutput cached, HolderLookup.Provider registries, ResourceLocation recipeId, Item result, WeaponMaterial material) {
        // The advancement shares the recipe's id but is written under the data pack's advancement
        // folder.
        Path path = output.createPathProvider(PackOutput.Target.DATA_PACK, "advancement").json(recipeId);
        // The repair tag name is always placed in the minecraft namespace, so a value such as
        // iron_ingots would become minecraft:iron_ingots.
        TagKey<Item> bodyTag = TagKey.create(Registries.ITEM, ResourceLocation.withDefaultNamespace(material.repairTag()));
        // The title is the item's translation key with ':' replaced by '.', for example ns:name
        // becomes item.ns.name. The display flags turn off the toast and the chat announcement and
        // mark the advancement as hidden. Its reward unlocks the recipe with the same id.
        Advancement advancement = Advancement.Builder.recipeAdvancement()
                .parent(RecipeBuilder.ROOT_RECIPE_ADVANCEMENT)
                .display(new DisplayInfo(
                        new ItemStack(result),
                        Component.translatable("item." + BuiltInRegistries.ITEM.getKey(result).toString().replace(':', '.')),
                        Component.translatable("advancements.cortescombat.weapon"),
                        Optional.empty(),
                        AdvancementType.TASK,
                        false, false, true))
                .addCriterion("has_material", has(bodyTag))
                .rewards(AdvancementRewards.Builder.recipe(recipeId))
                .build(recipeId)
                .value();
        return DataProvider.saveStable(cached, registries, Advancement.CONDITIONAL_CODEC,
                Optional.of(new WithConditions<>(advancement)), path);
    }

    private static Criterion<?> has(TagKey<Item> tag) {
        return InventoryChangeTrigger.TriggerInstance.hasItems(ItemPredicate.Builder.item().of(tag).build());
    }

    private static Ingredient ingredient(WeaponFamily.IngredientRef ref) {
        // An id without a namespace defaults to minecraft, so "stick" resolves to minecraft:stick.
        ResourceLocation id = ref.id().contains(":") ? ResourceLocation.parse(ref.id()) : ResourceLocation.withDefaultNamespace(ref.id());
        if (ref.tag()) {
            return Ingredient.of(TagKey.create(Registries.ITEM, id));
        }
        // Item references must already be registered when data generation runs. A missing item
        // throws inside the `thenCompose` stage, which makes the future returned by `run` fail.
        // Tag references are not checked here.
        return BuiltInRegistries.ITEM.getOptional(id)
                .map(item -> Ingredient.of(item))
                .orElseThrow(() -> new IllegalStateException("recipe ingredient " + id + " is not a registered item"));
    }

    @Override
    public String getName() {
        return "cortescombat Recipes";
    }
}
