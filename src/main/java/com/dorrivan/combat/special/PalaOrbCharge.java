package com.dorrivan.combat.special;

import com.dorrivan.combat.enchant.CombatEnchantRules;
import com.dorrivan.combat.enchant.CombatEnchantments;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Carga del orbe de antimateria: disponible con el encantamiento de antimateria de la pala; al
 * soltarse lanza el orbe y gasta durabilidad.
 */
public final class PalaOrbCharge implements SpecialCharge {

    /** @return los ticks de carga necesarios. */
    @Override
    public int ticks() {
        // The full charge takes a fixed 40 ticks; an early release does not fire, as checked in
        // SpecialCharges.setHeld.
        return CombatEnchantRules.PALA_ANTIMATERIAL_CHARGE_TICKS;
    }

    @Override
    public boolean canCharge(ItemStack held, Level level) {
        // Any positive antimatter level lets the weapon charge; this is read against the world's
        // registry access.
        return CombatEnchantments.level(level.registryAccess(), held, CombatEnchantments.PALA_ANTIMATERIAL) > 0;
    }

    @Override
    public SoundEvent chargingSound() {
        return SoundEvents.ENCHANTMENT_TABLE_USE;
    }

    @Override
    public void release(ServerPlayer player, ServerLevel level) {
        // The orb is launched first and durability is spent afterward, so a weapon that breaks
        // still gets its shot.
        SpecialHandler.launchAntimatter(player, level);
        // Cada disparo gasta 30 de durabilidad del arma.
        player.getMainHandItem().hurtAndBreak(CombatEnchantRules.PALA_ANTIMATERIAL_DURABILITY_COST, player, EquipmentSlot.MAINHAND);
    }
}
