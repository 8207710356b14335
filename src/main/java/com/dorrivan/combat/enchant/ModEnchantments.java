/*
 * Registers eleven main-hand enchantments in the enchantment registry under the cortescombat
 * namespace: six for weapons and five for tools. Each public holder field calls weapon() or tool()
 * to pick a golden item set. Both of those hand off to build(), which queues a supplier on the
 * shared DeferredRegister. The enchantments carry an empty effect component map, so this code
 * fixes only which items accept each enchantment, its level cap, its enchanting and anvil costs,
 * and its weight.
 */
package com.dorrivan.combat.enchant;

import com.dorrivan.combat.registry.ModItems;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

/** Enchantments for the golden weapon and tool lines, registered through a DeferredRegister. */
public final class ModEnchantments {
    private ModEnchantments() {
    }

    /**
     * This must stay above the holder fields. Static fields initialize in source order, and every
     * holder initializer calls register on this field, which would still be null if it were
     * declared later.
     */
    public static final DeferredRegister<net.minecraft.world.item.enchantment.Enchantment> ENCHANTMENTS =
            DeferredRegister.create(Registries.ENCHANTMENT, "cortescombat");

    public static final DeferredHolder<net.minecraft.world.item.enchantment.Enchantment, net.minecraft.world.item.enchantment.Enchantment> MIDAS_TOUCH =
            weapon("midas_touch", "Toque de Midas", 3, 1, 25, 50, 25);
    public static final DeferredHolder<net.minecraft.world.item.enchantment.Enchantment, net.minecraft.world.item.enchantment.Enchantment> GOLD_ECHO =
            weapon("gold_echo", "Eco de Oro", 1, 1, 20, 40, 20);
    public static final DeferredHolder<net.minecraft.world.item.enchantment.Enchantment, net.minecraft.world.item.enchantment.Enchantment> LIFE_STEAL =
            weapon("life_steal", "Robo de Vida", 3, 2, 16, 40, 15);
    public static final DeferredHolder<net.minecraft.world.item.enchantment.Enchantment, net.minecraft.world.item.enchantment.Enchantment> WIND_WALKER =
            weapon("wind_walker", "Velocidad del Viento", 5, 1, 10, 30, 10);
    public static final DeferredHolder<net.minecraft.world.item.enchantment.Enchantment, net.minecraft.world.item.enchantment.Enchantment> FEATHER_WEIGHT =
            weapon("feather_weight", "Peso Pluma", 3, 2, 12, 30, 12);
    public static final DeferredHolder<net.minecraft.world.item.enchantment.Enchantment, net.minecraft.world.item.enchantment.Enchantment> PHANTOM_STRIKE =
            weapon("phantom_strike", "Golpe Fantasma", 2, 2, 18, 45, 20);

    /**
     * Tool enchantments go to the golden pickaxe, shovel, hoe and axe. The golden axe is also in
     * the weapon set, so it accepts enchantments from both groups.
     */
    public static final DeferredHolder<net.minecraft.world.item.enchantment.Enchantment, net.minecraft.world.item.enchantment.Enchantment> MIDAS_TOOL =
            tool("midas_tool", "Toque de Midas", 3, 1, 25, 50, 25);
    public static final DeferredHolder<net.minecraft.world.item.enchantment.Enchantment, net.minecraft.world.item.enchantment.Enchantment> MINER_FRENZY =
            tool("miner_frenzy", "Fiebre del Minero", 3, 1, 20, 40, 20);
    public static final DeferredHolder<net.minecraft.world.item.enchantment.Enchantment, net.minecraft.world.item.enchantment.Enchantment> GOLDEN_HANDS =
            tool("golden_hands", "Manos Doradas", 1, 1, 25, 50, 25);
    public static final DeferredHolder<net.minecraft.world.item.enchantment.Enchantment, net.minecraft.world.item.enchantment.Enchantment> GOLDEN_HARVEST =
            tool("golden_harvest", "Cosecha Dorada", 2, 1, 20, 45, 20);
    public static final DeferredHolder<net.minecraft.world.item.enchantment.Enchantment, net.minecraft.world.item.enchantment.Enchantment> PHANTOM_BLOCK =
            tool("phantom_block", "Golpe Fantasma", 1, 2, 18, 40, 20);

    private static DeferredHolder<net.minecraft.world.item.enchantment.Enchantment, net.minecraft.world.item.enchantment.Enchantment> weapon(
            String id, String name, int max, int anvil, int base, int per, int scale) {
        // The list is mutable because the mod's own weapons are appended after the vanilla golden
        // sword and axe.
        List<Holder<Item>> gear = new ArrayList<>();
        gear.add(Items.GOLDEN_SWORD.builtInRegistryHolder());
        gear.add(Items.GOLDEN_AXE.builtInRegistryHolder());
        // ModItems.weapons() is read while this class initializes, so the set holds only the
        // entries that call returns at that moment. An entry is kept when its registry path
        // contains the text golden anywhere.
        for (DeferredItem<? extends Item> w : ModItems.weapons()) {
            if (w.getId().getPath().contains("golden")) {
                // DeferredItem is a DeferredHolder and therefore a Holder, so this cast only
                // narrows the wildcard item type.
                gear.add((Holder<Item>) w);
            }
        }
        return build(id, name, max, anvil, base, per, scale, HolderSet.direct(gear));
    }

    private static DeferredHolder<net.minecraft.world.item.enchantment.Enchantment, net.minecraft.world.item.enchantment.Enchantment> tool(
            String id, String name, int max, int anvil, int base, int per, int scale) {
        return build(id, name, max, anvil, base, per, scale, HolderSet.direct(List.of(
                Items.GOLDEN_PICKAXE.builtInRegistryHolder(),
                Items.GOLDEN_SHOVEL.builtInRegistryHolder(),
                Items.GOLDEN_HOE.builtInRegistryHolder(),
                Items.GOLDEN_AXE.builtInRegistryHolder())));
    }

    private static DeferredHolder<net.minecraft.world.item.enchantment.Enchantment, net.minecraft.world.item.enchantment.Enchantment> build(
            String id, String name, int max, int anvil, int base, int per, int scale, HolderSet<Item> items) {
        // The description key is built from the id, so two enchantments with the same display
        // text, such as MIDAS_TOUCH and MIDAS_TOOL, still get separate keys. The supported and
        // primary item sets are the same set, and the weight is fixed at 2.
        return ENCHANTMENTS.register(id, () -> new net.minecraft.world.item.enchantment.Enchantment(
                Component.translatable("enchantment.cortescombat." + id),
                net.minecraft.world.item.enchantment.Enchantment.definition(items, items, 2, max,
                        net.minecraft.world.item.enchantment.Enchantment.dynamicCost(5, Math.max(1, base / 5)),
                        net.minecraft.world.item.enchantment.Enchantment.dynamicCost(base, Math.max(1, per / 5)),
                        anvil, EquipmentSlotGroup.MAINHAND),
                HolderSet.empty(), DataComponentMap.EMPTY));
    }
}
