// Stand-in for Minecraft's ModelManager: bakes a model for each id whose JSON is on the classpath.
package net.minecraft.client.resources.model;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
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
     * Bakes each id from assets/ns/models/path.json (models/item/path.json for an inventory model); an id without its file gets no entry, so it
     * answers with the missing model.
     */
    public static Map<ModelResourceLocation, BakedModel> bake(Collection<ModelResourceLocation> ids) {
        Map<ModelResourceLocation, BakedModel> out = new LinkedHashMap<>();
        for (ModelResourceLocation id : ids) {
            ResourceLocation loc = id.id();
            String file = "models/" + (ModelResourceLocation.INVENTORY_VARIANT.equals(id.variant()) ? "item/" : "") + loc.getPath() + ".json";
            if (ModelManager.class.getClassLoader().getResource("assets/" + loc.getNamespace() + "/" + file) != null) {
                out.put(id, new SimpleBakedModel(loc.getNamespace() + ":" + file));
            }
        }
        return out;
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
