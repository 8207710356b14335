// Stand-in for Minecraft's AdvancementRewards: experience and recipes an advancement grants.
package net.minecraft.advancements;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceLocation;

/**
 * Holds no loot tables or function to run; Minecraft's rewards also carry those and grant them to
 * the player.
 */
public record AdvancementRewards(int experience, List<ResourceLocation> recipes) {
    public static final AdvancementRewards EMPTY = new AdvancementRewards(0, List.of());

    public static class Builder {
        private int experience;
        private final List<ResourceLocation> recipes = new ArrayList<>();

        public static Builder experience(int experience) {
            return new Builder().addExperience(experience);
        }

        public static Builder recipe(ResourceLocation recipe) {
            return new Builder().addRecipe(recipe);
        }

        public Builder addExperience(int experience) {
            this.experience += experience;
            return this;
        }

        public Builder addRecipe(ResourceLocation recipe) {
            this.recipes.add(recipe);
            return this;
        }

        public AdvancementRewards build() {
            return new AdvancementRewards(experience, List.copyOf(recipes));
        }
    }
}
