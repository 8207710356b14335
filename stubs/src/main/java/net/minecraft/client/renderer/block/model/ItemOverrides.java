// Stand-in for Minecraft's ItemOverrides: an item model's overrides, each picking its model when the stack's item properties reach its predicate.
package net.minecraft.client.renderer.block.model;

import java.util.List;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.client.renderer.item.ItemPropertyFunction;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public class ItemOverrides {
    public static final ItemOverrides EMPTY = new ItemOverrides();
    private final List<BakedOverride> overrides;

    protected ItemOverrides() {
        this(List.of());
    }

    /** The overrides in the order of the model's JSON. */
    public ItemOverrides(List<BakedOverride> overrides) {
        this.overrides = overrides;
    }

    /** The model of the last override whose predicates all hold for the stack; the model itself when none does. */
    @Nullable
    public BakedModel resolve(BakedModel model, ItemStack stack, @Nullable ClientLevel level, @Nullable LivingEntity entity, int seed) {
        for (int i = overrides.size() - 1; i >= 0; i--) {
            if (overrides.get(i).test(stack, level, entity, seed)) return overrides.get(i).model();
        }
        return model;
    }

    /** One override: each property must be at least its value. */
    public record BakedOverride(Map<ResourceLocation, Float> predicate, BakedModel model) {
        boolean test(ItemStack stack, @Nullable ClientLevel level, @Nullable LivingEntity entity, int seed) {
            for (Map.Entry<ResourceLocation, Float> e : predicate.entrySet()) {
                ItemPropertyFunction property = ItemProperties.getProperty(stack, e.getKey());
                if (property == null || property.call(stack, level, entity, seed) < e.getValue()) return false;
            }
            return true;
        }
    }
}
