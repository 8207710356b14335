package com.dorrivan.combat.weaponpack;

import java.util.ArrayList;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.ItemAttributeModifierEvent;

/**
 * El attackDamage/attackSpeed de las armas con pack: reescribe el modificador base
 * (Item.BASE_ATTACK_*_ID) con el valor del pack.
 */
@EventBusSubscriber(modid = "cortescombat", bus = EventBusSubscriber.Bus.GAME)
public final class WeaponPackAttributes {

    // bases del jugador que el modificador tiene que compensar
    private static final float BASE_DAMAGE = 1.0F;
    /**
     * Attack speed is taken as the player's base of 4, so a pack speed of 1.6 gives a modifier of
     * -2.4.
     */
    private static final float BASE_SPEED = 4.0F;

    private WeaponPackAttributes() {}

    /**
     * Running at the lowest priority lets the pack value be written after other listeners have
     * changed the defaults.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onAttributes(ItemAttributeModifierEvent event) {
        ResolvedWeapon weapon = WeaponPackStore.resolve(event.getItemStack());
        // Items not covered by any pack keep their modifiers unchanged.
        if (weapon == null) return;

        if (weapon.damage() != null) {
            replace(event, Attributes.ATTACK_DAMAGE, Item.BASE_ATTACK_DAMAGE_ID, damageAmount(weapon.damage()));
        }
        if (weapon.attackSpeed() != null) {
            replace(event, Attributes.ATTACK_SPEED, Item.BASE_ATTACK_SPEED_ID, speedAmount(weapon.attackSpeed()));
        }
    }

    /** Corazones del pack -> puntos de vida, menos la base del jugador. */
    static float damageAmount(float damageHearts) {
        // The pack gives hearts; worked example: 4 hearts is 8 points, minus the player's base 1,
        // so the modifier is 7.
        return damageHearts * 2.0F - BASE_DAMAGE;
    }

    /** Ataques por segundo del pack, menos la base del jugador. */
    static float speedAmount(float perSecond) {
        return perSecond - BASE_SPEED;
    }

    private static void replace(ItemAttributeModifierEvent event, Holder<Attribute> attribute,
                                ResourceLocation id, float amount) {
        // se itera sobre una copia porque se quita y se añade durante el recorrido;
        // si el modificador existe se reemplaza conservando su slot
        for (ItemAttributeModifiers.Entry entry : new ArrayList<>(event.getDefaultModifiers().modifiers())) {
            // Attributes are compared by holder identity, and the id must be the base id, so
            // modifiers the pack did not target stay in place.
            if (entry.attribute() == attribute && id.equals(entry.modifier().id())) {
                event.removeModifier(attribute, id);
                // Reuses the original slot group, so an item that gives damage in the off hand
                // keeps doing so.
                event.addModifier(attribute, new AttributeModifier(id, amount,
                        AttributeModifier.Operation.ADD_VALUE), entry.slot());
                return;
            }
        }
        // sin modificador previo: se añade en la mano principal
        event.addModifier(attribute, new AttributeModifier(id, amount,
                AttributeModifier.Operation.ADD_VALUE), EquipmentSlotGroup.MAINHAND);
    }
}
