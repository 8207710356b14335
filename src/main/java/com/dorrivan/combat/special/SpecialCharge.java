package com.dorrivan.combat.special;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Un especial de carga: se llena mientras se sostiene y se dispara al soltar.
 */
public interface SpecialCharge {

    /** @return cuántos ticks hay que sostenerlo para que se dispare al soltar. */
    int ticks();

    /**
     * @param held el ítem en la mano principal.
     * @return si este especial puede cargarse con esta arma.
     */
    boolean canCharge(ItemStack held, Level level);

    /** @return el sonido mientras carga. */
    SoundEvent chargingSound();

    /** Dispara el especial. */
    void release(ServerPlayer player, ServerLevel level);
}
