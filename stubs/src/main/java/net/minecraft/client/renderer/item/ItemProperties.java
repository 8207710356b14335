// Stand-in for Minecraft's ItemProperties: the model predicates of each item, by name.
package net.minecraft.client.renderer.item;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class ItemProperties {
    private static final Map<ResourceLocation, ItemPropertyFunction> GENERIC_PROPERTIES = new HashMap<>();
    private static final Map<Item, Map<ResourceLocation, ItemPropertyFunction>> PROPERTIES = new HashMap<>();

    public static ItemPropertyFunction registerGeneric(ResourceLocation name, ClampedItemPropertyFunction property) {
        GENERIC_PROPERTIES.put(name, property);
        return property;
    }

    public static void register(Item item, ResourceLocation name, ClampedItemPropertyFunction property) {
        PROPERTIES.computeIfAbsent(item, k -> new LinkedHashMap<>()).put(name, property);
    }

    /** The item's own predicate, else a generic one; null when neither exists. */
    public static ItemPropertyFunction getProperty(ItemStack stack, ResourceLocation name) {
        return getProperty(stack.getItem(), name);
    }

    public static ItemPropertyFunction getProperty(Item item, ResourceLocation name) {
        Map<ResourceLocation, ItemPropertyFunction> own = PROPERTIES.get(item);
        ItemPropertyFunction property = own == null ? null : own.get(name);
        // Item predicates win over generic ones here; the game checks the generic map first, so a
        // generic name shadows an item's own.
        return property != null ? property : GENERIC_PROPERTIES.get(name);
    }

    /** The names registered for an item, in order. */
    public static Map<ResourceLocation, ItemPropertyFunction> getProperties(Item item) {
        return Collections.unmodifiableMap(PROPERTIES.getOrDefault(item, Map.of()));
    }
}
