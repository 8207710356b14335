package com.dorrivan.combat.attack;

import com.dorrivan.combat.core.weapon.WeaponProfile;
import com.dorrivan.combat.registry.ModAttachments;
import com.dorrivan.combat.state.FallDeferral;

import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * Defers the fall damage of a player holding a mace by {@link #WINDOW_TICKS} ticks. If the
 * player lands a hit in that window, {@link #landed} drops the deferred damage; otherwise it is
 * applied when the window runs out.
 */
@EventBusSubscriber(modid = "cortescombat", bus = EventBusSubscriber.Bus.GAME)
public final class FallCoyote {

    /** How long fall damage is held back, in ticks. */
    public static final int WINDOW_TICKS = 8;

    private FallCoyote() {}

    @SubscribeEvent
    public static void onIncomingDamage(LivingIncomingDamageEvent event) {
        if (!(event.getEntity() instanceof Player player)) {
            return;
        }
        if (!event.getSource().is(DamageTypes.FALL)) {
            return;
        }

        // The attachment carries the deferral state between damage events and ticks; the applying
        // flag is what breaks the loop with onPlayerTick.
        FallDeferral held = player.getData(ModAttachments.FALL_DEFERRAL);
        if (held.applying()) {
            return; // our own deferred damage being applied
        }

        if (!holdsMace(player)) {
            return;
        }

        // Canceled before the pending check, so any fall damage arriving while a window is open is
        // discarded rather than added to the held amount.
        event.setCanceled(true);
        if (held.pending()) {
            return; // a window is already open; don't restart it
        }
        // The due tick is absolute game time: damage taken at tick 1000 becomes due at 1008.
        player.setData(ModAttachments.FALL_DEFERRAL, new FallDeferral(
                event.getAmount(),
                player.level().getGameTime() + WINDOW_TICKS,
                false));
    }

    /** Applies the deferred damage once its window has run out. */
    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        Player player = event.getEntity();
        FallDeferral held = player.getData(ModAttachments.FALL_DEFERRAL);
        // Fires on the first tick at or after the due tick, so the damage is applied even if that
        // exact tick was skipped.
        if (!held.pending() || player.level().getGameTime() < held.dueTick()) {
            return;
        }
        // Marked as applying so onIncomingDamage lets this hurt through.
        player.setData(ModAttachments.FALL_DEFERRAL, new FallDeferral(held.damage(), held.dueTick(), true));
        player.hurt(player.damageSources().fall(), held.damage());
        // Cleared after the hurt, so the applying flag only covers this one hurt call.
        player.setData(ModAttachments.FALL_DEFERRAL, FallDeferral.NONE);
    }

    /** Clears the fall distance and drops any pending deferred damage. */
    public static void landed(Player player) {
        // Resetting the fall distance as well keeps a later landing from producing fresh fall
        // damage for the same drop.
        player.resetFallDistance();
        FallDeferral held = player.getData(ModAttachments.FALL_DEFERRAL);
        if (held.pending()) {
            player.setData(ModAttachments.FALL_DEFERRAL, FallDeferral.NONE);
        }
    }

    /** Whether the main hand holds a mace-profile weapon. */
    private static boolean holdsMace(Player player) {
        ItemStack held = player.getMainHandItem();
        return WeaponStats.of(held).profile() == WeaponProfile.MACE;
    }
}
