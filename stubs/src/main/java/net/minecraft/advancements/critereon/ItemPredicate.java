// Stand-in for Minecraft's ItemPredicate: which items (listed or by tag) a criterion accepts.
package net.minecraft.advancements.critereon;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

/**
 * Tests the tag and the item list, both when both are set; in Minecraft the builder's last of call
 * replaces the item set, and the predicate also tests count and components.
 */
public record ItemPredicate(Optional<TagKey<Item>> tag, List<Item> items) {
    public boolean test(ItemStack stack) {
        if (tag.isPresent() && !stack.is(tag.get())) return false;
        return items.isEmpty() || items.contains(stack.getItem());
    }

    public JsonObject serializeToJson() {
        JsonObject json = new JsonObject();
        if (tag.isPresent()) {
            json.addProperty("items", "#" + tag.get().location());
        } else if (items.size() == 1) {
            json.addProperty("items", BuiltInRegistries.ITEM.getKey(items.get(0)).toString());
        } else if (!items.isEmpty()) {
            JsonArray array = new JsonArray();
            for (Item item : items) array.add(BuiltInRegistries.ITEM.getKey(item).toString());
            json.add("items", array);
        }
        return json;
    }

    public static class Builder {
        private Optional<TagKey<Item>> tag = Optional.empty();
        private final List<Item> items = new ArrayList<>();

        private Builder() {
        }

        public static Builder item() {
            return new Builder();
        }

        public Builder of(ItemLike... items) {
            Arrays.stream(items).map(ItemLike::asItem).forEach(this.items::add);
            return this;
        }

        public Builder of(TagKey<Item> tag) {
            this.tag = Optional.of(tag);
            return this;
        }

        public ItemPredicate build() {
            return new ItemPredicate(tag, List.copyOf(items));
        }
    }
}
