/*
 * Rewrites a sword's attack damage modifiers as they are built. The default entry whose id equals
 * the base attack damage id is removed, then added back as an add-value in the same equipment
 * slot, with REMOVED taken off its amount. For example, a default amount of 6.0 becomes 5.0.
 */
package com.dorrivan.combat.attack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.tags.ItemTags;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.ItemAttributeModifierEvent;

/**
 * Lowers the base attack damage of swords by {@link #REMOVED}, never below zero.
 */
@EventBusSubscriber(modid = "cortescombat", bus = EventBusSubscriber.Bus.GAME)
public final class SwordRebalance {

    /** Taken from the sword's base attack damage modifier. */
    public static final float REMOVED = 1F;

    private SwordRebalance() {}

    @SubscribeEvent
    public static void onAttributes(ItemAttributeModifierEvent event) {
        if (!event.getItemStack().is(ItemTags.SWORDS)) return;

        // Walks a snapshot of the default entries taken before the event is changed by the remove
        // and add below.
        for (ItemAttributeModifiers.Entry entry : new ArrayList<>(event.getDefaultModifiers().modifiers())) {
            if (entry.attribute() != Attributes.ATTACK_DAMAGE
                    || !Item.BASE_ATTACK_DAMAGE_ID.equals(entry.modifier().id())) continue;

            event.removeModifier(Attributes.ATTACK_DAMAGE, Item.BASE_ATTACK_DAMAGE_ID);
            event.addModifier(Attributes.ATTACK_DAMAGE,
                    new AttributeModifier(Item.BASE_ATTACK_DAMAGE_ID,
                            reducedOf(entry), AttributeModifier.Operation.ADD_VALUE),
                    entry.slot());
            // Stops at the first match, so the reduction is applied at most once per event.
            return;
        }
    }

    /**
     * Clamps at zero: 3.0 gives 2.0, while 0.5 gives 0.0 rather than -0.5.
     */
    public static float reduced(float basePlusWeapon) {
        return (float) Math.max(0.0D, basePlusWeapon - REMOVED);
    }

    private static float reducedOf(ItemAttributeModifiers.Entry entry) {
        return reduced((float) entry.modifier().amount());
    }

    /** The entries of a modifier set. */
    static List<ItemAttributeModifiers.Entry> defaultsOf(ItemAttributeModifiers modifiers) {
        // Returns the set's entry list as the set hands it over; onAttributes copies its list
        // before iterating.
        return modifiers.modifiers();
    }
}
