// Stand-in for Minecraft's ModelManager: bakes a model for each id whose JSON is on the classpath.
package net.minecraft.client.resources.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.client.renderer.block.model.ItemOverrides;
import net.minecraft.resources.ResourceLocation;

public class ModelManager {
    private final BakedModel missingModel = new SimpleBakedModel("minecraft:builtin/missing");
    private final Map<ModelResourceLocation, BakedModel> bakedRegistry = new HashMap<>();

    public BakedModel getModel(ModelResourceLocation id) {
        return bakedRegistry.getOrDefault(id, missingModel);
    }

    public BakedModel getMissingModel() {
        return missingModel;
    }

    /**
     * Bakes each id from assets/ns/models/path.json (models/item/path.json for an inventory model), with the overrides it lists; an id
     * without its file gets no entry, so it answers with the missing model.
     */
    public static Map<ModelResourceLocation, BakedModel> bake(Collection<ModelResourceLocation> ids) {
        Map<ModelResourceLocation, BakedModel> out = new LinkedHashMap<>();
        for (ModelResourceLocation id : ids) {
            ResourceLocation loc = id.id();
            // Any variant but inventory is read from models/<path>.json; the game resolves
            // block-state variants through blockstate files.
            String file = "models/" + (ModelResourceLocation.INVENTORY_VARIANT.equals(id.variant()) ? "item/" : "") + loc.getPath() + ".json";
            java.net.URL url = ModelManager.class.getClassLoader().getResource("assets/" + loc.getNamespace() + "/" + file);
            if (url != null) {
                // Only the file name and its overrides are kept; the game also loads parents,
                // textures and geometry.
                out.put(id, new SimpleBakedModel(loc.getNamespace() + ":" + file, overrides(url)));
            }
        }
        return out;
    }

    /** The JSON's "overrides", in order: each predicate with its model, baked from models/<model>.json. */
    private static ItemOverrides overrides(java.net.URL url) {
        List<ItemOverrides.BakedOverride> out = new ArrayList<>();
        try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
            JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
            for (JsonElement e : json.has("overrides") ? json.getAsJsonArray("overrides") : new JsonArray()) {
                Map<ResourceLocation, Float> predicate = new LinkedHashMap<>();
                e.getAsJsonObject().getAsJsonObject("predicate").entrySet()
                        .forEach(p -> predicate.put(ResourceLocation.parse(p.getKey()), p.getValue().getAsFloat()));
                ResourceLocation model = ResourceLocation.parse(e.getAsJsonObject().get("model").getAsString());
                // Each override model is kept by name only, with no overrides of its own, rather
                // than read from its file as the game does.
                out.add(new ItemOverrides.BakedOverride(predicate, new SimpleBakedModel(model.getNamespace() + ":models/" + model.getPath() + ".json")));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.isEmpty() ? ItemOverrides.EMPTY : new ItemOverrides(out);
    }

    /** The inventory model of every registered item. */
    public static java.util.List<ModelResourceLocation> itemModelIds() {
        java.util.List<ModelResourceLocation> out = new java.util.ArrayList<>();
        for (ResourceLocation id : net.minecraft.core.registries.BuiltInRegistries.ITEM.keySet()) out.add(ModelResourceLocation.inventory(id));
        return out;
    }

    /** Takes the final baking result (after ModelEvent.ModifyBakingResult). */
    public void apply(Map<ModelResourceLocation, BakedModel> models) {
        bakedRegistry.clear();
        bakedRegistry.putAll(models);
    }

    public Map<ModelResourceLocation, BakedModel> getModels() {
        return java.util.Collections.unmodifiableMap(bakedRegistry);
    }
}
