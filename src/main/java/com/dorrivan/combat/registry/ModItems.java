package com.dorrivan.combat.registry;

import com.dorrivan.combat.core.weapon.WeaponMaterial;
import com.dorrivan.combat.item.ArcabuzItem;
import com.dorrivan.combat.item.CortesWeaponItem;
import com.dorrivan.combat.item.WeaponFamily;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModItems {

    /**
     * A single register shared by the simple items and every weapon below; it still needs
     * registering on the mod bus.
     */
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("cortescombat");

    public static final DeferredItem<Item> COPPER_NUGGET =
            ITEMS.registerSimpleItem("copper_nugget", new Item.Properties());

    public static final DeferredItem<ArcabuzItem> ARCABUZ =
            ITEMS.registerItem("arcabuz", ArcabuzItem::of);

    public static final DeferredItem<Item> FIRESTONE =
            ITEMS.registerSimpleItem("firestone", new Item.Properties());

    public static final DeferredItem<Item> DEAD_STAR =
            ITEMS.registerSimpleItem("dead_star", new Item.Properties());

    // --- weapons: one item per family and material, registered from the one matrix

    private static final Map<String, DeferredItem<? extends Item>> WEAPONS = new LinkedHashMap<>();

    static {
        // Registration order follows enum order, then each family's material order, and both fix
        // the order weapons() returns.
        for (WeaponFamily family : WeaponFamily.values()) {
            for (WeaponMaterial material : family.materialsInOrder()) {
                registerWeapon(family, material);
            }
        }
    }

    private static void registerWeapon(WeaponFamily family, WeaponMaterial material) {
        String name = family.itemName(material);
        // The supplied properties are ignored; the item builds itself from family and material.
        DeferredItem<CortesWeaponItem> item = ITEMS.registerItem(name,
                properties -> CortesWeaponItem.of(family, material));
        // Two families giving the same itemName would fail at ITEMS.registerItem before this put
        // runs, so each key stays unique.
        WEAPONS.put(name, item);
    }

    /** Every weapon, in registration order — family by family, material by material. */
    public static List<DeferredItem<? extends Item>> weapons() {
        // Returns an immutable snapshot, so callers cannot change the map.
        return List.copyOf(WEAPONS.values());
    }

    /** Looks one up by its registry name; throws if there is no such weapon. */
    public static DeferredItem<? extends Item> weapon(String name) {
        var item = WEAPONS.get(name);
        if (item == null) {
            throw new IllegalArgumentException("no weapon called " + name + ", have " + WEAPONS.keySet());
        }
        return item;
    }

    /**
     * The creative-tab icon: the first family's stone weapon, or its first material
     * if it has no stone one.
     */
    public static ItemStack tabIcon() {
        WeaponFamily first = WeaponFamily.values()[0];
        WeaponMaterial material = first.existsIn(WeaponMaterial.STONE)
                ? WeaponMaterial.STONE : first.materialsInOrder().iterator().next();
        // Looked up by name, so itemName must give the same string here as it did at registration.
        ItemLike like = WEAPONS.get(first.itemName(material));
        return new ItemStack(like);
    }

    private ModItems() {}
}
