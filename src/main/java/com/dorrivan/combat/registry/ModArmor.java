/*
 * Registers a copper armor material and four armor items built on it, all under the cortescombat
 * namespace. The material and the items sit in separate deferred registers, and the items take the
 * material holder while they are being constructed. pieces() hands the four items out in a fixed
 * order for display. register must attach both registers to the mod event bus before registration
 * runs, or the holders stay unbound.
 */
package com.dorrivan.combat.registry;

import com.dorrivan.combat.core.weapon.WeaponMaterial;

import java.util.List;
import java.util.Map;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * The copper armor set: its armor material and the four pieces.
 */
public final class ModArmor {

    /**
     * Declared ahead of the four piece fields because piece() calls registerItem on it while the
     * class is initializing; if it were moved below them, those static initializers would find a
     * null register.
     */
    public static final DeferredRegister.Items ARMOR_ITEMS = DeferredRegister.createItems("cortescombat");

    /**
     * Private, so the material can only reach the game through register below.
     */
    private static final DeferredRegister<ArmorMaterial> ARMOR_MATERIALS =
            DeferredRegister.create(Registries.ARMOR_MATERIAL, "cortescombat");

    /** Copper armor material, repaired with copper ingots. */
    public static final DeferredHolder<ArmorMaterial, ArmorMaterial> COPPER_MATERIAL = ARMOR_MATERIALS.register("copper",
            () -> new ArmorMaterial(
                    Map.of(
                            ArmorItem.Type.HELMET, 3,
                            ArmorItem.Type.CHESTPLATE, 6,
                            ArmorItem.Type.LEGGINGS, 5,
                            ArmorItem.Type.BOOTS, 3
                    ),
                    WeaponMaterial.COPPER.enchantmentValue(),
                    SoundEvents.ARMOR_EQUIP_IRON,
                    () -> Ingredient.of(Items.COPPER_INGOT),
                    List.of(new ArmorMaterial.Layer(ResourceLocation.fromNamespaceAndPath("cortescombat", "copper"))),
                    0.0F,
                    0.0F
            ));

    /**
     * Each piece is constructed lazily by the registry, with durability equal to the type's base
     * value times 8, so a helmet gets 11 × 8 = 88.
     */
    public static final DeferredItem<ArmorItem> COPPER_HELMET = piece("copper_helmet", ArmorItem.Type.HELMET);
    public static final DeferredItem<ArmorItem> COPPER_CHESTPLATE = piece("copper_chestplate", ArmorItem.Type.CHESTPLATE);
    public static final DeferredItem<ArmorItem> COPPER_LEGGINGS = piece("copper_leggings", ArmorItem.Type.LEGGINGS);
    public static final DeferredItem<ArmorItem> COPPER_BOOTS = piece("copper_boots", ArmorItem.Type.BOOTS);

    /**
     * Passes the material holder itself, not its value, and overrides the default durability
     * through the properties before the ArmorItem is built.
     */
    private static DeferredItem<ArmorItem> piece(String name, ArmorItem.Type type) {
        return ARMOR_ITEMS.registerItem(name,
                properties -> new ArmorItem(COPPER_MATERIAL, type, properties.durability(type.getDurability(8))));
    }

    /**
     * The order is helmet, chestplate, leggings, boots, and the creative tab lists the pieces in
     * this same order.
     */
    public static List<DeferredItem<ArmorItem>> pieces() {
        return List.of(COPPER_HELMET, COPPER_CHESTPLATE, COPPER_LEGGINGS, COPPER_BOOTS);
    }

    /**
     * Both registers must be attached during mod construction; if either is skipped, its holders
     * stay unbound and get() on them fails.
     */
    public static void register(IEventBus bus) {
        ARMOR_ITEMS.register(bus);
        ARMOR_MATERIALS.register(bus);
    }

    private ModArmor() {
    }
}
