package com.dorrivan.combat.special;

import com.dorrivan.combat.CortesCombat;
import com.dorrivan.combat.attack.AttackCooldown;
import com.dorrivan.combat.registry.ModAttachments;
import com.dorrivan.combat.state.ChargeState;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Registro y estado de los especiales de carga: cuál corresponde al arma en mano, cuánto lleva
 * cargado y qué pasa al soltarlo.
 */
public final class SpecialCharges {

    /**
     * Checked in list order, so the first charge that accepts the item wins.
     */
    private static final List<SpecialCharge> ALL = List.of(new PalaOrbCharge());

    private SpecialCharges() {
    }

    /** @return el primer especial de carga que acepta esta arma, o {@code null} si ninguno. */
    public static SpecialCharge of(ItemStack held, Level level) {
        for (SpecialCharge charge : ALL) {
            if (charge.canCharge(held, level)) {
                return charge;
            }
        }
        // Null means the held item has no charge special; every caller checks for it.
        return null;
    }

    /** @return el especial de carga del arma en la mano principal de {@code player}. */
    public static SpecialCharge of(Player player) {
        return of(player.getMainHandItem(), player.level());
    }

    // --- estado ---

    /**
     * Empieza o suelta la carga. Al soltar, el especial sólo se dispara si la carga llegó al tope y el
     * ataque está listo.
     */
    public static void setHeld(ServerPlayer player, boolean held) {
        ChargeState charge = player.getData(ModAttachments.SPECIAL_CHARGE);
        if (held) {
            // Holding down without being armed changes nothing, which leaves any current charge as
            // it is.
            if (!armed(player)) {
                return;
            }
            player.setData(ModAttachments.SPECIAL_CHARGE, new ChargeState(0, true));
            return;
        }
        if (!charge.holding()) {
            return;
        }
        // Se vacía antes de decidir, así ninguna salida temprana deja la carga a medias.
        player.setData(ModAttachments.SPECIAL_CHARGE, ChargeState.EMPTY);
        SpecialCharge def = of(player);
        // The special and readiness are checked again at release, since the item or cooldown may
        // have changed while charging.
        if (def == null || !AttackCooldown.isReady(player)) {
            return;
        }
        if (charge.ticks() < def.ticks()) {
            // Soltada antes del tope: no se dispara.
            CortesCombat.LOGGER.info("[carga] CANCELADA (soltada en {} de {})", charge.ticks(), def.ticks());
            return;
        }
        // The charge is still used up when the level is not a server level, but nothing fires.
        if (player.level() instanceof ServerLevel level) {
            def.release(player, level);
        }
    }

    /**
     * Avanza la carga un tick hasta el tope. Si el arma ya no tiene especial o el ataque no está listo,
     * la carga se vacía.
     */
    public static void tick(ServerPlayer player) {
        ChargeState charge = player.getData(ModAttachments.SPECIAL_CHARGE);
        if (!charge.holding()) {
            return;
        }
        SpecialCharge def = of(player);
        if (def == null || !AttackCooldown.isReady(player)) {
            player.setData(ModAttachments.SPECIAL_CHARGE, ChargeState.EMPTY);
            return;
        }
        // Charging stops at the required ticks, so ticks() never goes past the target for that
        // special.
        if (charge.ticks() >= def.ticks()) {
            return;
        }
        player.setData(ModAttachments.SPECIAL_CHARGE, charge.advance());
    }

    /** @return cuánto lleva cargado, de 0 a 1. */
    public static float ratio(ServerPlayer player) {
        ChargeState charge = player.getData(ModAttachments.SPECIAL_CHARGE);
        if (!charge.holding()) {
            return 0f;
        }
        SpecialCharge def = of(player);
        // A special with zero or negative ticks reports 0, which avoids dividing by zero.
        if (def == null || def.ticks() <= 0) {
            return 0f;
        }
        return Math.min(1f, (float) charge.ticks() / def.ticks());
    }

    /** @return si el arma tiene especial de carga y el ataque está listo. */
    public static boolean armed(ServerPlayer player) {
        return of(player) != null && AttackCooldown.isReady(player);
    }
}
