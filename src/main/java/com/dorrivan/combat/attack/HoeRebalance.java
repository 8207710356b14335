/*
 * Rewrites a hoe's attack damage modifiers as they are built. The default attack damage entry
 * carrying the base attack damage id is removed, then added back as an add-value in the same
 * equipment slot, with ADDED on top of its old amount. For example, a default amount of 1.0
 * becomes 2.5.
 */
package com.dorrivan.combat.attack;

import java.util.ArrayList;

import net.minecraft.tags.ItemTags;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.ItemAttributeModifierEvent;

/**
 * Raises the base attack damage of hoes by {@link #ADDED}.
 */
@EventBusSubscriber(modid = "cortescombat", bus = EventBusSubscriber.Bus.GAME)
public final class HoeRebalance {

    /** Added to the hoe's base attack damage modifier. */
    public static final float ADDED = 1.5F;

    private HoeRebalance() {}

    @SubscribeEvent
    public static void onAttributes(ItemAttributeModifierEvent event) {
        if (!event.getItemStack().is(ItemTags.HOES)) return;

        // Walks a snapshot of the default entries taken before the event is changed by the remove
        // and add below.
        for (ItemAttributeModifiers.Entry entry : new ArrayList<>(event.getDefaultModifiers().modifiers())) {
            if (entry.attribute() != Attributes.ATTACK_DAMAGE
                    || entry.modifier().id() != Item.BASE_ATTACK_DAMAGE_ID) continue;

            event.removeModifier(Attributes.ATTACK_DAMAGE, Item.BASE_ATTACK_DAMAGE_ID);
            event.addModifier(Attributes.ATTACK_DAMAGE,
                    new AttributeModifier(Item.BASE_ATTACK_DAMAGE_ID,
                            raisedOf(entry), AttributeModifier.Operation.ADD_VALUE),
                    entry.slot());
            // Stops at the first match, so the bonus is added at most once per event even if
            // several entries qualify.
            return;
        }
    }

    /**
     * Plain addition with no clamp: 1.0 gives 2.5, and a negative amount such as -2.0 gives -0.5.
     */
    public static float raised(float basePlusWeapon) {
        return basePlusWeapon + ADDED;
    }

    private static float raisedOf(ItemAttributeModifiers.Entry entry) {
        return raised((float) entry.modifier().amount());
    }
}
