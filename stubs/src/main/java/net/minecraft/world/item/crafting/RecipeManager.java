// Stand-in for Minecraft's RecipeManager: the recipes the server loaded, by id.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import com.google.gson.JsonElement;
import com.mojang.serialization.JsonOps;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;

public class RecipeManager {
    private Map<ResourceLocation, RecipeHolder<?>> byName = Map.of();

    public RecipeManager() {
    }

    /** Reads one recipe file; empty when it holds no recipe. */
    public static Optional<RecipeHolder<?>> fromJson(ResourceLocation id, JsonElement json) {
        // A parse error throws IllegalArgumentException naming the id, whereas the game's fromJson
        // throws JsonParseException and also takes a registry lookup for the parse.
        return Recipe.CONDITIONAL_CODEC.parse(JsonOps.INSTANCE, json)
                .getOrThrow(message -> new IllegalArgumentException("Recipe " + id + ": " + message))
                .map(w -> new RecipeHolder<>(id, w.carrier()));
    }

    public void replaceRecipes(Collection<RecipeHolder<?>> recipes) {
        Map<ResourceLocation, RecipeHolder<?>> out = new LinkedHashMap<>();
        for (RecipeHolder<?> holder : recipes) {
            if (out.put(holder.id(), holder) != null) throw new IllegalStateException("Duplicate recipe " + holder.id());
        }
        byName = Collections.unmodifiableMap(out);
    }

    public Collection<RecipeHolder<?>> getRecipes() { return byName.values(); }

    public java.util.stream.Stream<ResourceLocation> getRecipeIds() { return byName.keySet().stream(); }

    public Optional<RecipeHolder<?>> byKey(ResourceLocation id) { return Optional.ofNullable(byName.get(id)); }

    @SuppressWarnings("unchecked")
    public <I extends RecipeInput, T extends Recipe<I>> List<RecipeHolder<T>> getAllRecipesFor(RecipeType<T> type) {
        List<RecipeHolder<T>> out = new ArrayList<>();
        for (RecipeHolder<?> holder : byName.values()) {
            if (holder.value().getType() == type) out.add((RecipeHolder<T>) holder);
        }
        return out;
    }

    public <I extends RecipeInput, T extends Recipe<I>> Optional<RecipeHolder<T>> getRecipeFor(RecipeType<T> type, I input, Level level) {
        if (input.isEmpty()) return Optional.empty();
        for (RecipeHolder<T> holder : getAllRecipesFor(type)) {
            if (holder.value().matches(input, level)) return Optional.of(holder);
        }
        return Optional.empty();
    }
}
