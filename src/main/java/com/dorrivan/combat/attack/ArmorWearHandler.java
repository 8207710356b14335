package com.dorrivan.combat.attack;

import com.dorrivan.combat.registry.ModDamageTypes;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.living.ArmorHurtEvent;

/**
 * The armour side of the axe charge. A fully charged axe hit wears the
 * armour twice as fast as the wear vanilla would apply.
 *
 * Mella folds into the same multiplier here rather than riding a second
 * handler.
 */
public final class ArmorWearHandler {

    /**
     * A multiplier of 2 gives the doubled wear that DamageKind.AXE_CHARGED describes.
     */
    public static final float WEAR_MULTIPLIER = 2.0f;

    private ArmorWearHandler() {}

    /**
     * Only charged axe hits are touched. Each piece with positive wear gets
     * it multiplied by {@link #WEAR_MULTIPLIER} and the attacker's Mella
     * factor, and never ends up below its original damage.
     */
    @SubscribeEvent
    public static void onArmorHurt(ArmorHurtEvent event) {
        // Every armour hurt event that is not a charged axe hit keeps vanilla wear untouched.
        if (!ModDamageTypes.isAxeCharged(event.getDamageSource())) {
            return;
        }

        // The Mella factor stays 1 when the source has no player attacker, which leaves only the
        // base doubling.
        float mella = 1.0f;
        // Mella is read from the attacker's main hand at the moment of this event.
        if (event.getDamageSource().getEntity() instanceof Player attacker) {
            mella = com.dorrivan.combat.enchant.CombatEnchantRules.mellaWear(
                com.dorrivan.combat.enchant.CombatEnchantments.level(
                    attacker.level().registryAccess(),
                    attacker.getMainHandItem(),
                    com.dorrivan.combat.enchant.CombatEnchantments.MELLA));
        }

        for (var entry : event.getArmorMap().values()) {
            // Null entries and zero wear are skipped, so a piece that takes no wear never starts
            // taking any.
            if (entry == null || entry.newDamage <= 0.0f) {
                continue;
            }
            // The max keeps the result from falling below the original damage, even when the Mella
            // factor is below 1. For example, wear 3 with Mella 1.5 becomes 9.
            entry.newDamage = Math.max(entry.originalDamage, entry.newDamage * WEAR_MULTIPLIER * mella);
        }
    }

    /** True for the humanoid armour slots. */
    public static boolean isArmourSlot(EquipmentSlot slot) {
        return slot != null && slot.getType() == EquipmentSlot.Type.HUMANOID_ARMOR;
    }
}
