package com.dorrivan.combat.attack;

import com.dorrivan.combat.CombatTrace;
import com.dorrivan.combat.reach.Reach;
import com.dorrivan.combat.registry.ModAttachments;
import com.dorrivan.combat.state.PendingHit;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * Ticks waiting {@link PendingHit}s and lands them the moment the target comes into the cone.
 *
 * <p>Each waiting tick re-reads the live cone. The pending hit expires, and plays a miss, when
 * the held item changes, the target is no longer valid or the window runs out.
 */
@EventBusSubscriber(modid = "cortescombat", bus = EventBusSubscriber.Bus.GAME)
public final class HitCoyote {

    private HitCoyote() {}

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        Player player = event.getEntity();
        PendingHit pending = player.getData(ModAttachments.PENDING_HIT);
        if (pending.none()) {
            return;
        }
        if (!player.isAlive()) {
            clear(player);
            return;
        }

        // The pending hit belongs to the item it was pressed with.
        String heldId = BuiltInRegistries.ITEM.getKey(player.getMainHandItem().getItem()).toString();
        // Switching to another item, even a different one of the same kind, ends the wait with a
        // miss.
        if (!heldId.equals(pending.itemId())) {
            expire(player, "arma cambiada a " + heldId);
            return;
        }

        // Re-read every tick so the landed hit uses the current stats of the held weapon.
        WeaponStats stats = WeaponStats.of(player.getMainHandItem());
        Entity target = player.level().getEntity(pending.targetId());
        // The target is looked up by id each tick, so a target that unloads or dies is dropped as
        // invalid.
        if (!(target instanceof LivingEntity living) || living == player || !living.isAlive()
                || living.isSpectator() || living.isRemoved()) {
            expire(player, "objetivo " + pending.targetId() + " ya no es valido");
            return;
        }

        // Uses the mace airborne widening, so a swing that was out of range on the ground can
        // connect mid-air.
        if (Reach.inCone(player, living, MaceAir.reachFor(stats, player))) {
            // Cleared before landing the hit so nothing the hit triggers can see or reuse this
            // pending hit.
            clear(player);
            debug(player, "coyote CONECTO target=" + pending.targetId()
                    + " cargo=" + pending.chargeRatio());
            CombatEngine.landTheHit(player, living, stats, pending.chargeRatio(), false);
            return;
        }

        // Checked after the cone test, so a target entering the cone on the final tick still
        // connects.
        if (pending.expiredAt(player.level().getGameTime())) {
            expire(player, "ventana vencida con target=" + pending.targetId());
        }
    }

    private static void expire(Player player, String reason) {
        clear(player);
        debug(player, "coyote VENCIDO (" + reason + ")");
        // The miss plays with the weapon held now, which may differ from the one the hit was
        // pressed with.
        CombatEngine.playMiss(player, WeaponStats.of(player.getMainHandItem()));
    }

    private static void clear(Player player) {
        player.setData(ModAttachments.PENDING_HIT, PendingHit.NONE);
    }

    private static void debug(Player player, String message) {
        CombatTrace.server(player.getName().getString(), message);
    }
}
