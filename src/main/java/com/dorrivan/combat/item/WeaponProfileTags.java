package com.dorrivan.combat.item;

import com.dorrivan.combat.core.weapon.WeaponProfile;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;

/**
 * The map from a {@link WeaponProfile} to its item tag.
 */
public final class WeaponProfileTags {
    private WeaponProfileTags() {
    }

    /**
     * The item tag {@code cortescombat:<tagPath>} for the profile.
     */
    public static TagKey<Item> profileTag(WeaponProfile profile) {
        // The namespace is fixed, so every profile's tag lives under cortescombat and its path
        // comes only from tagPath().
        return TagKey.create(Registries.ITEM,
                ResourceLocation.fromNamespaceAndPath("cortescombat", profile.tagPath()));
    }
}
