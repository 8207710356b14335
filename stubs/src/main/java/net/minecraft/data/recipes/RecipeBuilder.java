// Stand-in for Minecraft's RecipeBuilder (only its shared constant is used).
package net.minecraft.data.recipes;

import net.minecraft.resources.ResourceLocation;

public interface RecipeBuilder {
    ResourceLocation ROOT_RECIPE_ADVANCEMENT = ResourceLocation.withDefaultNamespace("recipes/root");
}
