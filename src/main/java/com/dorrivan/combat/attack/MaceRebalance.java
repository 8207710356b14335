package com.dorrivan.combat.attack;

import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.ItemAttributeModifierEvent;

/**
 * Replaces the mace's base attack damage and attack speed modifiers.
 */
@EventBusSubscriber(modid = "cortescombat", bus = EventBusSubscriber.Bus.GAME)
public final class MaceRebalance {

    /** Vanilla Mace attack damage add-value. */
    public static final float VANILLA_OFFSET = 5.0F;
    /** The attack damage add-value used instead. */
    public static final float OFFSET = 14.0F;

    /**
     * The player's base attack speed that SPEED_OFFSET is added to.
     */
    public static final float PLAYER_BASE_ATTACK_SPEED = 4.0F;
    /**
     * 4.0 - 3.4 = 0.6 per second for the vanilla mace; 0.6 * 0.9 gives ATTACK_SPEED.
     */
    public static final float VANILLA_SPEED_OFFSET = -3.4F;
    public static final float SPEED_SLOWDOWN = 0.9F;
    /** Vanilla mace attack speed scaled by {@link #SPEED_SLOWDOWN}. */
    public static final float ATTACK_SPEED = 0.5399999F;

    /** The attack speed add-value giving {@link #ATTACK_SPEED} on top of the player base. */
    public static final float SPEED_OFFSET = -3.46F;

    private MaceRebalance() {}

    @SubscribeEvent
    public static void onAttributes(ItemAttributeModifierEvent event) {
        if (!event.getItemStack().is(Items.MACE)) return;

        // Removed before being added so the same id is not registered twice; the slot is fixed to
        // the main hand.
        event.removeModifier(Attributes.ATTACK_DAMAGE, Item.BASE_ATTACK_DAMAGE_ID);
        event.addModifier(Attributes.ATTACK_DAMAGE,
                new AttributeModifier(Item.BASE_ATTACK_DAMAGE_ID, OFFSET,
                        AttributeModifier.Operation.ADD_VALUE),
                EquipmentSlotGroup.MAINHAND);

        event.removeModifier(Attributes.ATTACK_SPEED, Item.BASE_ATTACK_SPEED_ID);
        event.addModifier(Attributes.ATTACK_SPEED,
                new AttributeModifier(Item.BASE_ATTACK_SPEED_ID, SPEED_OFFSET,
                        AttributeModifier.Operation.ADD_VALUE),
                EquipmentSlotGroup.MAINHAND);
    }
}
