package com.dorrivan.combat.net;

import com.dorrivan.combat.attack.AttackCooldown;
import com.dorrivan.combat.attack.WeaponStats;
import com.dorrivan.combat.guard.GuardStats;
import com.dorrivan.combat.registry.ModAttachments;
import com.dorrivan.combat.special.SpecialCharges;
import com.dorrivan.combat.state.ChargeState;
import com.dorrivan.combat.state.GuardState;
import com.dorrivan.combat.state.ParryState;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Difunde la postura de combate de un jugador a quienes lo tienen a la vista. Un
 * jugador en reposo solo se reanuncia cada {@link #IDLE_HEARTBEAT} ticks.
 */
public final class PlayerStateSync {

    /** Cada cuántos ticks se reenvía el estado de un jugador en reposo. */
    private static final int IDLE_HEARTBEAT = 20;

    /** Jugadores cuyo último estado difundido no era de reposo. */
    private static final java.util.Set<java.util.UUID> WAS_ACTIVE = new java.util.HashSet<>();

    private PlayerStateSync() {
    }

    /** Difunde el estado de un jugador a los que lo tienen a la vista. */
    public static void sync(ServerPlayer player) {
        PlayerCombatState state = describe(player);
        if (state == null) {
            return;
        }
        PacketDistributor.sendToPlayersTrackingEntity(player,
                new PlayerCombatStatePayload(state));
    }

    private static PlayerCombatState describe(ServerPlayer player) {
        ChargeState charge = player.getData(ModAttachments.CHARGE);
        GuardState guard = player.getData(ModAttachments.GUARD_STAMINA);
        ParryState parry = player.getData(ModAttachments.PARRY);
        var guardResolved = GuardStats.best(player);
        float stagger = cooldownPercent(player, guardResolved.item());
        boolean lunging = player.hasEffect(com.dorrivan.combat.registry.ModEffects.LUNGE);
        // A player is idle only when not charging, guarding, parrying, on guard-item cooldown or
        // lunging; any active flag forces a send every tick.
        if (!charge.holding() && !guard.isActive() && !parry.isParrying() && stagger <= 0.0f
                && !lunging) {
            // En reposo solo se reenvía cada IDLE_HEARTBEAT ticks, y en el tick en que se llega a él.
            if (!WAS_ACTIVE.remove(player.getUUID()) && player.tickCount % IDLE_HEARTBEAT != 0) {
                return null;
            }
        } else {
            WAS_ACTIVE.add(player.getUUID());
        }
        ItemStack hand = player.getMainHandItem();
        return new PlayerCombatState(
                player.getId(),
                WeaponStats.of(hand).profile(),
                charge.holding(),
                charge.ticks(),
                guard.isActive(),
                stagger,
                parry.isParrying(),
                parry.cooldownTicks(),
                lunging,
                player.getData(ModAttachments.COOLDOWN).ratio(AttackCooldown.intervalFor(player)),
                specialChargeRatio(player));
    }

    /** Cuánto del especial lleva cargado el jugador, de 0 a 1. */
    public static float specialChargeRatio(ServerPlayer player) {
        return SpecialCharges.ratio(player);
    }

    /** Fracción de enfriamiento del ítem en 0..1, 0 si está listo o vacío. */
    private static float cooldownPercent(ServerPlayer player, ItemStack item) {
        // An empty guard item means no cooldown, so the reported stagger is 0.
        if (item.isEmpty()) {
            return 0.0f;
        }
        // The partial-tick argument is 0, giving the cooldown as of the current tick.
        return player.getCooldowns().getCooldownPercent(item.getItem(), 0.0f);
    }
}
