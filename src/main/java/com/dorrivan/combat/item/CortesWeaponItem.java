package com.dorrivan.combat.item;

import com.dorrivan.combat.core.weapon.WeaponMaterial;
import com.dorrivan.combat.core.weapon.WeaponProfile;
import com.dorrivan.combat.registry.CortesTier;
import com.dorrivan.combat.registry.ModComponents;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.component.ItemAttributeModifiers;

/**
 * One extended weapon {@code family} in one gear material.
 *
 * <p>The family's profile and guard are baked into the item's components.
 */
public final class CortesWeaponItem extends SwordItem {
    private final WeaponFamily family;
    private final WeaponMaterial material;

    private CortesWeaponItem(WeaponFamily family, WeaponMaterial material, Item.Properties properties) {
        // The tier supplies durability and the tier bonuses; the profile comes from the family.
        super(CortesTier.of(material), properties);
        this.family = family;
        this.material = material;
    }

    /**
     * Builds the properties for one family and material: the tier's
     * durability, the family's attributes, and its weapon and guard profiles.
     */
    public static Properties propertiesFor(WeaponFamily family, WeaponMaterial material) {
        return new Properties()
                .durability(CortesTier.of(material).getUses())
                .attributes(attributesFor(family, material))
                .component(ModComponents.WEAPON_PROFILE.get(), family.profile())
                .component(ModComponents.GUARD_PROFILE.get(), family.guard());
    }

    /**
     * The sword attributes for this family's damage and speed offset on the material's tier.
     */
    private static ItemAttributeModifiers attributesFor(WeaponFamily family, WeaponMaterial material) {
        return SwordItem.createAttributes(
                CortesTier.of(material),
                family.attackDamage(), family.attackSpeedOffset());
    }

    /**
     * The family and material are kept on the item so recipes and names can be rebuilt from it
     * later.
     */
    public static CortesWeaponItem of(WeaponFamily family, WeaponMaterial material) {
        return new CortesWeaponItem(family, material, propertiesFor(family, material));
    }

    public WeaponFamily family() {
        return family;
    }

    public WeaponMaterial material() {
        return material;
    }

    public WeaponProfile profile() {
        return family.profile();
    }

    /** The family's damage plus the tier's attack damage bonus. */
    public float totalAttackDamage() {
        // Example: an alabarda with a tier bonus of 2.0 totals 4.0 + 2.0 = 6.0.
        return family.attackDamage() + CortesTier.of(material).getAttackDamageBonus();
    }
}
