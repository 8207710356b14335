/*
 * Reads and rewrites the player's COOLDOWN and CHARGE attachments, which CombatTicker advances
 * each server tick. consume starts a new cooldown and drops any held charge. beginCharge opens a
 * hold only when the cooldown is ready, the player is not guarding and no hold is already running.
 * chargeRatio turns the held ticks into a 0..1 fraction through AttackTiming.
 */
package com.dorrivan.combat.attack;

import com.dorrivan.combat.core.weapon.ChargeProfile;
import com.dorrivan.combat.guard.GuardHandler;
import com.dorrivan.combat.registry.ModAttachments;
import com.dorrivan.combat.state.ChargeState;
import com.dorrivan.combat.state.CooldownState;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public final class AttackCooldown {

    private AttackCooldown() {}

    public static boolean isReady(Player player) {
        return player.getData(ModAttachments.COOLDOWN.get()).isReady();
    }

    public static void consume(Player player, int attackInterval) {
        player.setData(ModAttachments.COOLDOWN.get(), new CooldownState(attackInterval));
        // A blow drops any charge that was still being held.
        player.setData(ModAttachments.CHARGE.get(), ChargeState.EMPTY);
    }

    public static void beginCharge(Player player) {
        if (!isReady(player)) {
            return;
        }
        if (GuardHandler.isGuarding(player)) {
            return;
        }
        ChargeState current = player.getData(ModAttachments.CHARGE.get());
        // Pressing again while already holding keeps the tick count instead of restarting it at
        // zero.
        if (!current.holding()) {
            player.setData(ModAttachments.CHARGE.get(), new ChargeState(0, true));
        }
    }

    public static void endCharge(Player player) {
        player.setData(ModAttachments.CHARGE.get(),
                player.getData(ModAttachments.CHARGE.get()).reset());
    }

    public static void resetCooldown(Player player) {
        player.setData(ModAttachments.COOLDOWN.get(), CooldownState.READY);
    }

    /**
     * Example: with fullChargeTicks 24, 14 held ticks give (14 - 4) / 20 = 0.5. An item that
     * cannot charge gives 0 however long it is held.
     */
    public static float chargeRatio(Player player, ChargeProfile profile) {
        return AttackTiming.chargeRatioFor(player.getData(ModAttachments.CHARGE.get()).ticks(),
                profile.fullChargeTicks(), profile.canCharge());
    }

    /**
     * Same write as resetCooldown, so switching items leaves no cooldown from the previous weapon.
     */
    public static void resetOnItemChange(Player player) {
        player.setData(ModAttachments.COOLDOWN.get(), CooldownState.READY);
    }

    public static int intervalFor(LivingEntity holder) {
        return WeaponStats.attackInterval(holder);
    }

    public static ItemStack heldItem(Player player) {
        return player.getMainHandItem();
    }
}
