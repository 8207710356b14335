// Stand-in for Minecraft's Enchantments: the keys of vanilla enchantments (their data comes from JSON).
package net.minecraft.world.item.enchantment;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/**
 * Holds nine vanilla enchantment keys in the minecraft namespace, while Minecraft's interface
 * declares one for every vanilla enchantment.
 */
public interface Enchantments {
    ResourceKey<Enchantment> SHARPNESS = key("sharpness");
    ResourceKey<Enchantment> SMITE = key("smite");
    ResourceKey<Enchantment> KNOCKBACK = key("knockback");
    ResourceKey<Enchantment> FIRE_ASPECT = key("fire_aspect");
    ResourceKey<Enchantment> LOOTING = key("looting");
    ResourceKey<Enchantment> SWEEPING_EDGE = key("sweeping_edge");
    ResourceKey<Enchantment> UNBREAKING = key("unbreaking");
    ResourceKey<Enchantment> DENSITY = key("density");
    ResourceKey<Enchantment> BREACH = key("breach");

    private static ResourceKey<Enchantment> key(String name) {
        return ResourceKey.create(Registries.ENCHANTMENT, ResourceLocation.withDefaultNamespace(name));
    }
}
