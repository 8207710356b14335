/*
 * Server-side per-tick driver for each player's combat state. It advances the cooldown, charge,
 * guard stamina, both streaks and parry, all stored as attachments, then runs the lunge, arcabuz
 * and special-charge ticks. Only after all of them does it send state to clients. Login clears
 * charge, cooldown, guard, lunge and arcabuz so the player starts neutral, and stop-tracking drops
 * a remote pose on a physical client.
 */
package com.dorrivan.combat.attack;

import com.dorrivan.combat.core.weapon.GuardProfile;
import com.dorrivan.combat.guard.GuardHandler;
import com.dorrivan.combat.guard.GuardStats;
import com.dorrivan.combat.net.ModNetworking;
import com.dorrivan.combat.net.PlayerStateSync;
import com.dorrivan.combat.registry.ModAttachments;
import com.dorrivan.combat.special.Arcabuz;
import com.dorrivan.combat.special.Lunge;
import com.dorrivan.combat.special.SpecialCharges;
import com.dorrivan.combat.state.ChargeState;
import com.dorrivan.combat.state.CooldownState;
import com.dorrivan.combat.state.GuardState;
import com.dorrivan.combat.state.ParryState;
import com.dorrivan.combat.state.StreakState;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/** Advances the server-authoritative cooldown, charge, guard, streak and parry once per tick. */
public final class CombatTicker {

    private CombatTicker() {}

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        // PlayerTickEvent also fires on the client; only the server player advances state.
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        tickCooldown(player);
        tickCharge(player);
        tickGuard(player);
        tickStreak(player);
        tickParry(player);
        Lunge.tick(player);
        Arcabuz.tick(player);
        SpecialCharges.tick(player);
        // Syncing comes last so clients receive the values after this tick's changes.
        ModNetworking.syncTo(player);
        PlayerStateSync.sync(player);
    }

    // Cuando el jugador local deja de seguir a otro, olvida su pose remota.
    @SubscribeEvent
    public static void onStopTracking(net.neoforged.neoforge.event.entity.player.PlayerEvent.StopTracking event) {
        // The event fires on the server; only a physical client (its integrated server) keeps
        // remote poses, and a dedicated server never touches the client-only classes.
        if (net.neoforged.fml.loading.FMLEnvironment.dist.isClient()) {
            com.dorrivan.combat.client.RemotePoseStates.forget(event.getTarget().getId());
        }
    }

    @SubscribeEvent
    public static void onLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // A login starts with nothing held and nothing cooling down, whatever the attachments
            // held before.
            AttackCooldown.endCharge(player);
            AttackCooldown.resetCooldown(player);
            GuardHandler.setGuard(player, false);
            Lunge.clear(player);
            Arcabuz.clear(player);
        }
    }

    private static void tickCooldown(ServerPlayer player) {
        CooldownState cooldown = player.getData(ModAttachments.COOLDOWN.get());
        // A ready cooldown is left as is, so it costs no attachment write.
        if (cooldown.isReady()) {
            return;
        }
        player.setData(ModAttachments.COOLDOWN.get(), cooldown.tick());
    }

    private static void tickCharge(ServerPlayer player) {
        ChargeState charge = player.getData(ModAttachments.CHARGE.get());
        // Only a held charge advances; otherwise the stored state is untouched.
        if (!charge.holding()) {
            return;
        }
        player.setData(ModAttachments.CHARGE.get(), charge.advance());
    }

    private static void tickGuard(ServerPlayer player) {
        GuardState guard = player.getData(ModAttachments.GUARD_STAMINA.get());
        GuardStats.Resolved resolved = GuardHandler.bestFor(player);
        GuardProfile profile = resolved.profile();
        // "roto" = su item de guardia en cooldown.
        boolean staggered = player.getCooldowns().isOnCooldown(resolved.item().getItem());

        // Ajusta el maximo al perfil actual y, si esta roto, baja la guardia.
        GuardState adjusted = guard.withMax(profile.safePoints());
        // The maximum is set from the current profile first, then a staggered guard is lowered.
        // Only that adjusted state feeds the pause check and the tick.
        if (staggered) adjusted = adjusted.lower();

        boolean regenPaused = com.dorrivan.combat.guard.GuardRules.regenPaused(adjusted.held(), staggered);
        GuardState next = adjusted.tick(profile.regenTicks(), regenPaused);
        // The comparison is by reference, so the attachment is written only when tick hands back a
        // different object.
        if (next != adjusted) {
            player.setData(ModAttachments.GUARD_STAMINA.get(), next);
        }
    }

    private static void tickStreak(ServerPlayer player) {
        StreakState streak = player.getData(ModAttachments.HAMMER_STREAK.get());
        StreakState next = streak.tick();
        // The two streaks tick separately and share no counter.
        if (next != streak) {
            player.setData(ModAttachments.HAMMER_STREAK.get(), next);
        }
        StreakState series = player.getData(ModAttachments.PALIZA_STREAK.get());
        StreakState nextSeries = series.tick();
        if (nextSeries != series) {
            player.setData(ModAttachments.PALIZA_STREAK.get(), nextSeries);
        }
    }

    private static void tickParry(ServerPlayer player) {
        ParryState.Step step = player.getData(ModAttachments.PARRY.get()).step();
        // The stepped parry state is stored every tick. The client hears about it only when the
        // step asks, with false as the flag and the new cooldown ticks.
        player.setData(ModAttachments.PARRY.get(), step.state());

        if (step.tellClient()) {
            ModNetworking.sendParryState(player, false, step.state().cooldownTicks());
        }
    }
}
