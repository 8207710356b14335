/*
 * Registers one creative tab that takes its title from COMBAT_KEY and its icon from
 * ModItems.tabIcon. Its contents are filled in a fixed order from the item holders of the other
 * registry classes.
 */
package com.dorrivan.combat.registry;

import com.dorrivan.combat.weaponpack.WeaponPackItems;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * The Combat creative tab: weapons, weapon pack items, the Arcabuz, blocks, materials,
 * tools and armor.
 */
public final class ModCreativeTabs {

    public static final DeferredRegister<CreativeModeTab> TABS =
            DeferredRegister.create(Registries.CREATIVE_MODE_TAB, "cortescombat");

    /** The tab's translation key. */
    public static final String COMBAT_KEY = "itemGroup.cortescombat.combat";

    /**
     * The displayItems lambda runs when the tab's contents are built, not when this class loads,
     * so the get() calls inside it find bound holders.
     */
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> COMBAT = TABS.register("combat",
            () -> CreativeModeTab.builder()
                    .title(Component.translatable(COMBAT_KEY))
                    .icon(ModItems::tabIcon)
                    .displayItems((parameters, output) -> {
                        // The order of the accept calls is the order the tab displays. Each stack
                        // may be added only once, because vanilla's display builder throws on an
                        // exact repeat.
                        ModItems.weapons().forEach(item -> output.accept(item.get()));
                        WeaponPackItems.created().forEach(output::accept);
                        output.accept(ModItems.ARCABUZ.get());
                        output.accept(ModItems.FIRESTONE.get());
                        output.accept(ModBlocks.FIRESTONE_BLOCK_ITEM.get());
                        output.accept(ModBlocks.NETHER_REACTOR_ITEM.get());
                        output.accept(ModItems.DEAD_STAR.get());
                        output.accept(ModItems.COPPER_NUGGET.get());
                        ModTools.tools().forEach(item -> output.accept(item.get()));
                        ModArmor.pieces().forEach(item -> output.accept(item.get()));
                    })
                    .build());

    private ModCreativeTabs() {
    }
}
