// Stand-in for Minecraft's InventoryChangeTrigger: met when the inventory holds matching items.
package net.minecraft.advancements.critereon;

import java.util.Arrays;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import net.minecraft.advancements.Criterion;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

public class InventoryChangeTrigger {
    public static final ResourceLocation ID = ResourceLocation.withDefaultNamespace("inventory_changed");

    /**
     * Keeps only the item predicates; Minecraft's instance also has an optional player condition
     * and bounds on occupied, full and empty slots.
     */
    public record TriggerInstance(List<ItemPredicate> items) implements net.minecraft.advancements.CriterionTriggerInstance {
        public static Criterion<TriggerInstance> hasItems(ItemPredicate... items) {
            return new Criterion<>(ID, new TriggerInstance(List.of(items)));
        }

        public static Criterion<TriggerInstance> hasItems(ItemLike... items) {
            return hasItems(Arrays.stream(items).map(i -> ItemPredicate.Builder.item().of(i).build()).toArray(ItemPredicate[]::new));
        }

        /** Every predicate is met by some stack. */
        public boolean matches(List<ItemStack> inventory) {
            for (ItemPredicate p : items) {
                if (inventory.stream().noneMatch(p::test)) return false;
            }
            return true;
        }

        @Override
        public JsonObject serializeToJson() {
            JsonObject json = new JsonObject();
            JsonArray array = new JsonArray();
            for (ItemPredicate p : items) array.add(p.serializeToJson());
            json.add("items", array);
            return json;
        }
    }
}
