/*
 * Builds five copper tools from vanilla tool classes in a separate deferred item register, which
 * register(modBus) attaches to the mod event bus. All of them share the CopperToolTier singleton.
 * Each adds its own damage and attack-speed offsets through createAttributes, so retuning the tier
 * moves every tool at once.
 */
package com.dorrivan.combat.registry;

import com.dorrivan.combat.core.weapon.WeaponMaterial;

import java.util.List;

import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.HoeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.PickaxeItem;
import net.minecraft.world.item.ShovelItem;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.block.Block;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * The vanilla-shaped copper tools: sword, pickaxe, axe, shovel and hoe.
 */
public final class ModTools {

    public static final DeferredRegister.Items TOOL_ITEMS =
            DeferredRegister.createItems("cortescombat");

    /**
     * Attack speed is an offset on the player's base of 4, so -2.4 gives 1.6 swings per second.
     * The 3 damage is added to the tier's bonus and to the player's base of 1.
     */
    public static final DeferredItem<SwordItem> COPPER_SWORD = TOOL_ITEMS.registerItem(
            "copper_sword",
            props -> new SwordItem(CopperToolTier.INSTANCE, props.attributes(
                    SwordItem.createAttributes(CopperToolTier.INSTANCE, 3, -2.4F))));

    public static final DeferredItem<PickaxeItem> COPPER_PICKAXE = TOOL_ITEMS.registerItem(
            "copper_pickaxe",
            props -> new PickaxeItem(CopperToolTier.INSTANCE, props.attributes(
                    PickaxeItem.createAttributes(CopperToolTier.INSTANCE, 1.0F, -2.8F))));

    /**
     * By the same rule, -3.1 leaves 0.9 swings per second, the slowest here, against the largest
     * damage offset of 6.
     */
    public static final DeferredItem<AxeItem> COPPER_AXE = TOOL_ITEMS.registerItem(
            "copper_axe",
            props -> new AxeItem(CopperToolTier.INSTANCE, props.attributes(
                    AxeItem.createAttributes(CopperToolTier.INSTANCE, 6.0F, -3.1F))));

    public static final DeferredItem<ShovelItem> COPPER_SHOVEL = TOOL_ITEMS.registerItem(
            "copper_shovel",
            props -> new ShovelItem(CopperToolTier.INSTANCE, props.attributes(
                    ShovelItem.createAttributes(CopperToolTier.INSTANCE, 1.5F, -3.0F))));

    /**
     * The negative damage offset takes back part of the tier bonus, and -1.0 leaves a fast 3.0
     * swings per second.
     */
    public static final DeferredItem<HoeItem> COPPER_HOE = TOOL_ITEMS.registerItem(
            "copper_hoe",
            props -> new HoeItem(CopperToolTier.INSTANCE, props.attributes(
                    HoeItem.createAttributes(CopperToolTier.INSTANCE, -2.0F, -1.0F))));

    /**
     * Returns holders, not items, so it may be called before registration; resolve them with get()
     * only afterwards.
     */
    public static List<DeferredItem<? extends Item>> tools() {
        return List.of(COPPER_SWORD, COPPER_PICKAXE, COPPER_AXE, COPPER_SHOVEL, COPPER_HOE);
    }

    /**
     * The one Tier every copper tool reads from. Durability, damage bonus,
     * enchantability and repair ingredient come from the copper weapon tier;
     * mining speed and drops are fixed here.
     */
    public enum CopperToolTier implements Tier {
        INSTANCE;

        /**
         * Static enum fields are set after INSTANCE is built, but the getters read BASE only when
         * called, once class setup is done. Reading it from an enum constructor would see null.
         */
        private static final CortesTier BASE = CortesTier.of(WeaponMaterial.COPPER);

        @Override
        public int getUses() {
            return BASE.getUses();
        }

        @Override
        public float getSpeed() {
            // Fixed here rather than taken from BASE, so changing the copper weapon tier leaves
            // digging speed unchanged.
            return 5.0F;
        }

        @Override
        public float getAttackDamageBonus() {
            return BASE.getAttackDamageBonus();
        }

        @Override
        public TagKey<Block> getIncorrectBlocksForDrops() {
            // Blocks in this tag give no drops when mined with these tools, so copper harvests
            // exactly what a stone tool does.
            return BlockTags.INCORRECT_FOR_STONE_TOOL;
        }

        @Override
        public int getEnchantmentValue() {
            return BASE.getEnchantmentValue();
        }

        @Override
        public Ingredient getRepairIngredient() {
            return BASE.getRepairIngredient();
        }
    }

    public static void register(IEventBus modBus) {
        TOOL_ITEMS.register(modBus);
    }

    private ModTools() {}
}
