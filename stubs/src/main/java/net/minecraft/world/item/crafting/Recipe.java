// Stand-in for Minecraft's Recipe.
package net.minecraft.world.item.crafting;

import java.util.Optional;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.conditions.WithConditions;

public interface Recipe<T extends RecipeInput> {
    /** A serializer by its registry id. */
    Codec<RecipeSerializer<?>> SERIALIZER_CODEC = ResourceLocation.CODEC.comapFlatMap(id -> {
        RecipeSerializer<?> serializer = BuiltInRegistries.RECIPE_SERIALIZER.get(id);
        return serializer == null ? DataResult.error(() -> "Unknown recipe serializer: " + id) : DataResult.success(serializer);
    }, serializer -> BuiltInRegistries.RECIPE_SERIALIZER.getKey(serializer));

    /** {"type": serializer id, ...the serializer's fields}. */
    Codec<Recipe<?>> CODEC = SERIALIZER_CODEC.dispatch("type", Recipe::getSerializer, RecipeSerializer::codec);

    /** A recipe that may be absent; its load conditions are not kept by the stand-in. */
    Codec<Optional<WithConditions<Recipe<?>>>> CONDITIONAL_CODEC = new Codec<>() {
        @Override
        public <O> DataResult<O> encode(Optional<WithConditions<Recipe<?>>> input, DynamicOps<O> ops, O prefix) {
            if (input.isEmpty()) return DataResult.success(ops.createMap(java.util.Map.of()));
            return CODEC.encode(input.get().carrier(), ops, prefix);
        }

        @Override
        public <O> DataResult<Pair<Optional<WithConditions<Recipe<?>>>, O>> decode(DynamicOps<O> ops, O input) {
            // Conditions are never checked, so decoding always gives a present recipe, whereas
            // NeoForge gives an empty optional when a recipe's conditions fail.
            return CODEC.decode(ops, input).map(p -> p.mapFirst(r -> Optional.of(new WithConditions<>(r))));
        }
    };

    boolean matches(T input, Level level);

    ItemStack assemble(T input, HolderLookup.Provider registries);

    boolean canCraftInDimensions(int width, int height);

    ItemStack getResultItem(HolderLookup.Provider registries);

    default NonNullList<ItemStack> getRemainingItems(T input) {
        NonNullList<ItemStack> out = NonNullList.withSize(input.size(), ItemStack.EMPTY);
        for (int i = 0; i < out.size(); i++) {
            var item = input.getItem(i).getItem();
            if (item.hasCraftingRemainingItem()) out.set(i, new ItemStack(item.getCraftingRemainingItem()));
        }
        return out;
    }

    default NonNullList<Ingredient> getIngredients() { return NonNullList.create(); }

    default boolean isSpecial() { return false; }

    default boolean showNotification() { return true; }

    default String getGroup() { return ""; }

    RecipeSerializer<?> getSerializer();

    RecipeType<?> getType();

    default boolean isIncomplete() {
        NonNullList<Ingredient> ingredients = getIngredients();
        return ingredients.isEmpty() || ingredients.stream().anyMatch(i -> i.getItems().length == 0 && !i.isEmpty());
    }
}
