package com.dorrivan.combat.core.crafting;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.ShapedRecipe;
import net.minecraft.world.item.crafting.ShapedRecipePattern;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * A shaped recipe that stops caring where it is placed.
 *
 * <p>Vanilla checks the grid from the top-left corner. This one first checks it like
 * vanilla; where it does not fit, it looks for the shape, or its mirror image,
 * elsewhere in the grid. If it is there, the recipe matches.
 *
 * <p>The shape stays exact apart from mirroring.
 */
public class ShiftableShapedRecipe extends ShapedRecipe {

    /**
     * The result is the constructor's value: the inherited ShapedRecipe result is
     * given an empty stack, and getResultItem serves this one instead.
     */
    private final ItemStack ownResult;

    public ShiftableShapedRecipe(
            String group,
            CraftingBookCategory category,
            ShapedRecipePattern pattern,
            ItemStack result,
            boolean showNotification) {
        // The parent gets an empty result; only ownResult holds the real one, so anything reading
        // the parent's result field sees nothing.
        super(group, category, pattern, ItemStack.EMPTY, showNotification);
        this.ownResult = result;
    }

    @Override
    public ItemStack getResultItem(HolderLookup.Provider registries) {
        // A copy, so callers that modify the returned stack cannot change the recipe's result.
        return this.ownResult.copy();
    }

    /** What the grid must contain, in pattern read order (left to right, top to bottom). */
    public NonNullList<Ingredient> getIngredients() {
        return this.pattern.ingredients();
    }

    /** True when the grid holds exactly the pattern (mirrored if asked), placed at (x, y). */
    private boolean fits(CraftingInput input, int x, int y, boolean mirrored) {
        int width = this.pattern.width();
        int height = this.pattern.height();

        // Scans the whole input, not just the pattern area, so stray items outside the shape
        // reject the match.
        for (int row = 0; row < input.height(); row++) {
            for (int column = 0; column < input.width(); column++) {
                ItemStack stack = input.getItem(column, row);
                boolean inside = column >= x && column < x + width && row >= y && row < y + height;

                if (!inside) {
                    // Everything outside the placed pattern must be empty: that is what "intact
                    // shape" means. One foreign stack and it is another grid.
                    if (!stack.isEmpty()) {
                        return false;
                    }
                    continue;
                }

                int columnInPattern = column - x;
                if (mirrored) {
                    // Mirroring flips only columns: with width 3, column 0 reads pattern column 2.
                    columnInPattern = width - 1 - columnInPattern;
                }

                // Ingredients are stored row-major: index = column + row * width, e.g. (1, 1) in a
                // 3-wide pattern is 4.
                Ingredient expected = this.pattern.ingredients().get(columnInPattern + (row - y) * width);
                if (!expected.test(stack)) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public boolean matches(CraftingInput input, Level level) {
        // Vanilla first: a recipe that fits at the corner keeps its behavior. Only where
        // vanilla says "no" do we search for the shape elsewhere.
        if (super.matches(input, level)) {
            return true;
        }
        // An empty list when the pattern cannot fit, so the loop falls through to false.
        for (int[] at : RecipeGrid.placements(this.pattern.width(), this.pattern.height(),
                input.width(), input.height())) {
            // Each position is tried as is and mirrored.
            if (fits(input, at[0], at[1], false) || fits(input, at[0], at[1], true)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Always true because placement is checked in matches against whatever grid size comes in.
     */
    @Override
    public boolean canCraftInDimensions(int width, int height) {
        return true;
    }

    @Override
    public RecipeSerializer<?> getSerializer() {
        return ModRecipes.serializer();
    }

    public static final class ModRecipes {
        private static final DeferredRegister<RecipeSerializer<?>> SERIALIZERS =
                DeferredRegister.create(Registries.RECIPE_SERIALIZER, "cortescombat");

        private static final DeferredHolder<RecipeSerializer<?>, RecipeSerializer<ShiftableShapedRecipe>> SHIFTABLE_SHAPED =
                SERIALIZERS.register("shiftable_shaped", Serializer::new);

        public static RecipeSerializer<ShiftableShapedRecipe> serializer() {
            return SHIFTABLE_SHAPED.get();
        }

        public static void register(IEventBus modEventBus) {
            SERIALIZERS.register(modEventBus);
        }

        private ModRecipes() {}
    }

    public static class Serializer implements RecipeSerializer<ShiftableShapedRecipe> {
        /**
         * Field order mirrors the constructor parameters, which apply depends on; result encodes
         * ownResult, not the parent's empty result.
         */
        private static final MapCodec<ShiftableShapedRecipe> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
                Codec.STRING.optionalFieldOf("group", "").forGetter(ShapedRecipe::getGroup),
                CraftingBookCategory.CODEC.fieldOf("category").orElse(CraftingBookCategory.MISC).forGetter(ShapedRecipe::category),
                ShapedRecipePattern.MAP_CODEC.forGetter(recipe -> recipe.pattern),
                ItemStack.STRICT_CODEC.fieldOf("result").forGetter(recipe -> recipe.ownResult),
                Codec.BOOL.optionalFieldOf("show_notification", Boolean.TRUE).forGetter(ShapedRecipe::showNotification)
        ).apply(instance, ShiftableShapedRecipe::new));

        @Override
        public MapCodec<ShiftableShapedRecipe> codec() {
            return CODEC;
        }

        @Override
        public StreamCodec<RegistryFriendlyByteBuf, ShiftableShapedRecipe> streamCodec() {
            // Writer and reader must keep the same field order, the same as the constructor's
            // parameters.
            return StreamCodec.of(
                    (buffer, recipe) -> {
                        buffer.writeUtf(recipe.getGroup());
                        buffer.writeEnum(recipe.category());
                        ShapedRecipePattern.STREAM_CODEC.encode(buffer, recipe.pattern);
                        // Encodes ownResult; the parent's result is always empty and would lose
                        // the output on the client.
                        ItemStack.STREAM_CODEC.encode(buffer, recipe.ownResult);
                        buffer.writeBoolean(recipe.showNotification());
                    },
                    buffer -> new ShiftableShapedRecipe(
                            buffer.readUtf(),
                            buffer.readEnum(CraftingBookCategory.class),
                            ShapedRecipePattern.STREAM_CODEC.decode(buffer),
                            ItemStack.STREAM_CODEC.decode(buffer),
                            buffer.readBoolean()
                    )
            );
        }
    }
}
