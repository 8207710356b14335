package com.dorrivan.combat.item;

import com.dorrivan.combat.core.weapon.GuardProfile;
import com.dorrivan.combat.core.weapon.WeaponProfile;
import com.dorrivan.combat.registry.ArcabuzTier;
import com.dorrivan.combat.registry.ModComponents;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.SwordItem;

/**
 * The arcabuz: a sword item carrying the arcabuz weapon profile and a shot
 * reach. It does not guard.
 */
public final class ArcabuzItem extends SwordItem {
    private ArcabuzItem(Item.Properties properties) {
        // The tier comes from ArcabuzTier, not from the properties, so durability and damage bonus
        // are fixed by that tier.
        super(ArcabuzTier.INSTANCE, properties);
    }

    /**
     * Durability, sword attributes from the arcabuz tier, and the weapon,
     * shot-reach and guard components.
     */
    public static Properties properties() {
        return new Properties()
                .durability(ArcabuzStats.USES)
                .attributes(SwordItem.createAttributes(
                        ArcabuzTier.INSTANCE, ArcabuzStats.DAMAGE, ArcabuzStats.SPEED_OFFSET))
                .component(ModComponents.WEAPON_PROFILE.get(), WeaponProfile.ARCABUZ)
                .component(ModComponents.SHOT_REACH.get(), WeaponTables.shotReach(WeaponProfile.ARCABUZ))
                .component(ModComponents.GUARD_PROFILE.get(), GuardProfile.NONE);
    }

    /** The passed properties are ignored; the item always uses {@link #properties()}. */
    public static ArcabuzItem of(Properties properties) {
        // The argument is dropped so every arcabuz gets the same components regardless of how it
        // is registered.
        return new ArcabuzItem(properties());
    }

    public WeaponProfile profile() {
        return WeaponProfile.ARCABUZ;
    }
}
