/*
 * Wires the mod's network channel: register declares every client-to-server and server-to-client
 * payload with its codec and handler, and the public send methods push server-side combat state to
 * single players. Client input (swing press and release, guard, special press and hold) reaches
 * server handlers that act only when the sender is a ServerPlayer. Server messages reach client
 * handlers that update HUD, crosshair, debug and remote-pose state. syncTo keeps a per-player
 * snapshot of the last values sent, in the LAST_SYNCED attachment, so CombatStatePayload goes out
 * only when something changed.
 */
package com.dorrivan.combat.net;

import com.dorrivan.combat.CombatTrace;
import com.dorrivan.combat.attack.AttackCooldown;
import com.dorrivan.combat.attack.CombatEngine;
import com.dorrivan.combat.client.ClientCombatState;
import com.dorrivan.combat.client.ClientDebugFlags;
import com.dorrivan.combat.client.CrosshairFeedback;
import com.dorrivan.combat.client.HudGeometryDump;
import com.dorrivan.combat.client.InputDiagnostic;
import com.dorrivan.combat.core.CombatFeedback;
import com.dorrivan.combat.guard.GuardHandler;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * Registro de canales y handlers de red del mod, y envíos del servidor a los clientes.
 */
public final class ModNetworking {

    /** Diferencial mínimo de cualquier componente para volver a enviar el estado. */
    private static final float SYNC_EPSILON = 0.01f;

    /**
     * Private so the class is used only through its static methods.
     */
    private ModNetworking() {}

    /**
     * All payloads are registered under the version string "1", and each TYPE and STREAM_CODEC
     * pair fixes the wire id and byte layout that both sides must share.
     */
    public static void register(RegisterPayloadHandlersEvent event) {
        PayloadRegistrar registrar = event.registrar("1");

        registrar.playToServer(SwingPayload.TYPE, SwingPayload.STREAM_CODEC,
                ModNetworking::handleSwing);
        registrar.playToServer(GuardInputPayload.TYPE, GuardInputPayload.STREAM_CODEC,
                ModNetworking::handleGuardInput);
        registrar.playToServer(SpecialPayload.TYPE, SpecialPayload.STREAM_CODEC,
                (payload, context) -> {
                    if (context.player() instanceof ServerPlayer sp) {
                        // The server looks the stack up in the player's own hands instead of using
                        // the stack the client sent, so the special resolves only if a hand really
                        // holds that item, and it resolves on the server's stack.
                        net.minecraft.world.item.ItemStack held = heldMatching(sp, payload.stack());
                        if (!held.isEmpty()) {
                            com.dorrivan.combat.special.SpecialHandler.resolve(sp, held);
                        }
                    }
                });
        registrar.playToServer(SpecialHeldPayload.TYPE, SpecialHeldPayload.STREAM_CODEC,
                (payload, context) -> {
                    if (context.player() instanceof ServerPlayer sp) {
                        // The same held flag goes to both Arcabuz and SpecialCharges, so one key
                        // press or release updates both.
                        com.dorrivan.combat.special.Arcabuz.setHeld(sp, payload.held());
                        com.dorrivan.combat.special.SpecialCharges.setHeld(sp, payload.held());
                    }
                });
        registrar.playToClient(CombatStatePayload.TYPE, CombatStatePayload.STREAM_CODEC,
                ModNetworking::handleCombatState);
        registrar.playToClient(DebugTogglePayload.TYPE, DebugTogglePayload.STREAM_CODEC,
                ModNetworking::handleDebugToggle);
        registrar.playToClient(CombatFeedbackPayload.TYPE, CombatFeedbackPayload.STREAM_CODEC,
                ModNetworking::handleCombatFeedback);
        registrar.playToClient(ParryStatePayload.TYPE, ParryStatePayload.STREAM_CODEC,
                ModNetworking::handleParryState);
        registrar.playToClient(ArcabuzFusePayload.TYPE, ArcabuzFusePayload.STREAM_CODEC,
                ModNetworking::handleArcabuzFuse);
        registrar.playToClient(CameraShakePayload.TYPE, CameraShakePayload.STREAM_CODEC,
                ModNetworking::handleCameraShake);
        registrar.playToClient(PlayerCombatStatePayload.TYPE, PlayerCombatStatePayload.STREAM_CODEC,
                ModNetworking::handlePlayerCombatState);
        registrar.playToClient(CombatEventPayload.TYPE, CombatEventPayload.STREAM_CODEC,
                ModNetworking::handleCombatEvent);
        registrar.playToClient(ArcabuzShotPayload.TYPE, ArcabuzShotPayload.STREAM_CODEC,
                (payload, context) -> {
                    // Client-side handlers like this one check for a LocalPlayer and do nothing
                    // without one.
                    if (context.player() instanceof LocalPlayer) {
                        com.dorrivan.combat.client.ClientArcabuzShot.arm(payload.targets());
                    }
                });
        registrar.playToClient(DelayedSoundPayload.TYPE, DelayedSoundPayload.STREAM_CODEC,
                (payload, context) -> {
                    if (context.player() instanceof LocalPlayer) {
                        // The sound plays in the PLAYERS category at volume 1.0, with the pitch
                        // and delay taken from the payload.
                        com.dorrivan.combat.client.DelayedSounds.queue(payload.sound(),
                                net.minecraft.sounds.SoundSource.PLAYERS, 1.0f,
                                payload.pitch(), payload.delayTicks());
                    }
                });
    }

    /** Stack que el jugador tiene en alguna mano y coincide con el indicado, o vacío. */
    private static net.minecraft.world.item.ItemStack heldMatching(ServerPlayer sp,
                                                                   net.minecraft.world.item.ItemStack claimed) {
        // Hands are walked in enum order, main hand first, so if both hands hold the item the
        // main-hand stack is returned. isSameItem compares only the item, not count or components.
        for (net.minecraft.world.InteractionHand hand : net.minecraft.world.InteractionHand.values()) {
            net.minecraft.world.item.ItemStack held = sp.getItemInHand(hand);
            if (!held.isEmpty() && net.minecraft.world.item.ItemStack.isSameItem(held, claimed)) {
                return held;
            }
        }
        // The caller treats an empty result as a claim that matched neither hand.
        return net.minecraft.world.item.ItemStack.EMPTY;
    }

    private static void handleParryState(ParryStatePayload payload, IPayloadContext context) {
        ClientCombatState.setParry(payload.active(), payload.cooldown());
    }

    /** Estado de un jugador remoto: se registra si está en el mundo, si no se olvida. */
    private static void handlePlayerCombatState(PlayerCombatStatePayload payload, IPayloadContext context) {
        if (!(context.player() instanceof LocalPlayer local)) {
            return;
        }
        PlayerCombatState state = payload.state();
        // The id is resolved in the client's own level; if the entity is not loaded there or is
        // not a player, its stored pose entry is dropped.
        net.minecraft.world.entity.Entity found = local.level().getEntity(state.entityId());
        if (found instanceof net.minecraft.client.player.AbstractClientPlayer player) {
            com.dorrivan.combat.client.RemotePoseStates.accept(state, player);
        } else {
            com.dorrivan.combat.client.RemotePoseStates.forget(state.entityId());
        }
    }

    /** Evento puntual de un jugador remoto: golpe, barrido o cancelación. */
    private static void handleCombatEvent(CombatEventPayload payload, IPayloadContext context) {
        if (!(context.player() instanceof LocalPlayer)) {
            return;
        }
        CombatEventPayload.Kind kind = payload.kind();
        int id = payload.entityId();
        // STRIKE also carries the charge and the duration in ticks, while SWEEP and CANCEL need
        // only the entity id.
        switch (kind) {
            case STRIKE -> com.dorrivan.combat.client.RemotePoseStates.strike(
                    id, payload.charge(), payload.durationTicks());
            case SWEEP -> com.dorrivan.combat.client.RemotePoseStates.sweep(id);
            case CANCEL -> com.dorrivan.combat.client.RemotePoseStates.cancel(id);
        }
    }

    private static void handleArcabuzFuse(ArcabuzFusePayload payload, IPayloadContext context) {
        com.dorrivan.combat.client.ArcabuzFuseState.accept(payload.lit(), payload.fuseTicks(),
                payload.loaded(), payload.reloadTicks());
    }

    private static void handleCameraShake(CameraShakePayload payload, IPayloadContext context) {
        // Unlike the other client handlers, which apply their payload inside the handler, the
        // shake is handed to enqueueWork.
        context.enqueueWork(() -> com.dorrivan.combat.client.CameraShake.accept(payload));
    }

    /** Sincroniza la mecha y la recarga de un arcabuz. */
    public static void sendArcabuzFuse(ServerPlayer player, boolean lit, int fuseTicks,
                                       boolean loaded, int reloadTicks) {
        // The fuse and reload state goes only to the given player.
        PacketDistributor.sendToPlayer(player,
                new ArcabuzFusePayload(lit, fuseTicks, loaded, reloadTicks));
    }

    /** Sonido con retardo dirigido a un solo jugador. */
    public static void sendDelayedSound(ServerPlayer to, String sound, float pitch, int delayTicks) {
        // The sound is named by a string, and the delay is counted in ticks on the receiving
        // client.
        PacketDistributor.sendToPlayer(to, new DelayedSoundPayload(sound, pitch, delayTicks));
    }

    /** Aviso de evento combativo recibido en el cliente: se lleva a la mira. */
    private static void handleCombatFeedback(CombatFeedbackPayload payload, IPayloadContext context) {
        CrosshairFeedback.onEvent(payload.kind());
    }

    /** Envía el aviso de evento solo al jugador que lo vivió. */
    public static void sendFeedback(ServerPlayer player, CombatFeedback kind) {
        PacketDistributor.sendToPlayer(player, new CombatFeedbackPayload(kind));
    }

    /** Reporta el estado de parry (solo al jugador). */
    public static void sendParryState(ServerPlayer player, boolean active, int cooldown) {
        PacketDistributor.sendToPlayer(player, new ParryStatePayload(active, cooldown));
    }

    private static void handleGuardInput(GuardInputPayload payload, IPayloadContext context) {
        if (context.player() instanceof ServerPlayer sp) {
            // The client's holding flag is written to the server-side guard state as sent.
            GuardHandler.setGuard(sp, payload.holding());
        }
    }

    private static void handleSwing(SwingPayload payload, IPayloadContext context) {
        if (!(context.player() instanceof ServerPlayer sp)) {
            return;
        }
        // A press only starts the charge; the hit is decided on release.
        if (payload.pressed()) {
            AttackCooldown.beginCharge(sp);
            org.slf4j.LoggerFactory.getLogger("cortescombat").info(
                    "[server] press de " + sp.getName().getString()
                            + " item=" + sp.getMainHandItem().getItem());
        } else {
            // This log runs before resolveSwing, so it records the holding flag and ticks of the
            // charge as they were when the release arrived.
            org.slf4j.LoggerFactory.getLogger("cortescombat").info(
                    "[server] release de " + sp.getName().getString()
                            + " objetivo=" + payload.entityId()
                            + " abierto=" + sp.getData(com.dorrivan.combat.registry.ModAttachments.CHARGE.get()).holding()
                            + " ticks=" + sp.getData(com.dorrivan.combat.registry.ModAttachments.CHARGE.get()).ticks());
            // Si el golpe se resolvió se difunde a quienes lo ven; si no (-1), se cancela la pose.
            float charged = CombatEngine.resolveSwing(sp, payload.entityId());
            // -1 is compared exactly because it is a sentinel, not a computed charge. The strike
            // sent to players tracking sp uses the weapon's attack interval as its duration.
            if (charged != -1.0f) {
                PacketDistributor.sendToPlayersTrackingEntity(sp,
                        CombatEventPayload.strike(sp.getId(), charged,
                                com.dorrivan.combat.attack.WeaponStats.attackInterval(sp)));
            } else {
                PacketDistributor.sendToPlayersTrackingEntity(sp, CombatEventPayload.cancel(sp.getId()));
            }
        }
    }

    private static void handleCombatState(CombatStatePayload payload, IPayloadContext context) {
        if (context.player() instanceof LocalPlayer player) {
            // The charge and cooldown ratios, special charge and guard values are copied into
            // client state before the input handlers are told what the server sees.
            ClientCombatState.set(payload.chargeRatio(), payload.cooldownRatio());
            ClientCombatState.setSpecialCharge(payload.specialCharge());
            ClientCombatState.setGuard(payload.guardStamina(), payload.guardMax(), payload.guardHeld());
            com.dorrivan.combat.client.GuardInputHandler.acceptServerState(payload.guardHeld());
            // The input handler gets the charge ratio plus the weapon's full-charge ticks. When
            // the main hand is empty, 0 is passed instead of looking up WeaponStats.
            com.dorrivan.combat.client.SwingInputHandler.acceptServerState(
                    payload.chargeRatio(), player.getMainHandItem().isEmpty()
                            ? 0 : com.dorrivan.combat.attack.WeaponStats.of(player.getMainHandItem())
                            .charge().fullChargeTicks());
        }
    }

    private static void handleDebugToggle(DebugTogglePayload payload, IPayloadContext context) {
        if (!(context.player() instanceof LocalPlayer)) {
            return;
        }
        // cone, hud and trace are overwritten on every payload, so a false value turns that layer
        // off.
        ClientDebugFlags.setConeVisible(payload.cone());
        ClientDebugFlags.setHudVisible(payload.hud());
        CombatTrace.set(payload.trace());
        // dump and input are one-shot actions that run each time a payload arrives with them set.
        if (payload.dump()) {
            HudGeometryDump.print();
        }
        if (payload.input()) {
            String report = InputDiagnostic.report();
            CombatTrace.client(report); // además se muestra en el chat
            if (context.player() instanceof LocalPlayer player) {
                // Passing false to displayClientMessage puts the report in chat rather than the
                // action bar.
                player.displayClientMessage(net.minecraft.network.chat.Component.literal(report), false);
            }
        }
    }

    /** Envía el estado de las capas de debug al cliente (solo a ese jugador). */
    public static void sendDebugToggle(ServerPlayer player,
                                        boolean cone, boolean hud, boolean trace,
                                        boolean dump, boolean input) {
        // All five flags travel together, so a caller must pass the current values of any layers
        // it does not mean to change.
        PacketDistributor.sendToPlayer(player,
                new DebugTogglePayload(cone, hud, trace, dump, input));
    }

    /**
     * Envía el estado al jugador si la carga, el enfriamiento, la guardia o la carga
     * del especial cambiaron de forma visible respecto a la última sincronización.
     */
    public static void syncTo(ServerPlayer player) {
        com.dorrivan.combat.attack.WeaponStats stats =
                com.dorrivan.combat.attack.WeaponStats.of(player.getMainHandItem());
        // The charge ratio is measured against the charge profile of the main-hand weapon. The
        // cooldown ratio is measured against the player's attack interval.
        float charge = AttackCooldown.chargeRatio(player, stats.charge());
        float cooldown = player.getData(com.dorrivan.combat.registry.ModAttachments.COOLDOWN)
                .ratio(AttackCooldown.intervalFor(player));
        com.dorrivan.combat.state.GuardState guard = player.getData(
                com.dorrivan.combat.registry.ModAttachments.GUARD_STAMINA);
        int stamina = guard.stamina();
        int guardMax = guard.max();
        boolean guardHeld = guard.isActive();
        com.dorrivan.combat.state.SyncState last = player.getData(
                com.dorrivan.combat.registry.ModAttachments.LAST_SYNCED);
        float special = PlayerStateSync.specialChargeRatio(player);
        // SYNC_EPSILON is passed to isDirty as the tolerance, so repeated calls with unchanged
        // values send nothing.
        if (!last.isDirty(charge, cooldown, stamina, guardMax, guardHeld, special, SYNC_EPSILON)) {
            return; // nada cambió de forma visible
        }
        // The snapshot is stored before sending, so the next call compares against exactly the
        // values in this packet.
        player.setData(com.dorrivan.combat.registry.ModAttachments.LAST_SYNCED,
                new com.dorrivan.combat.state.SyncState(
                        charge, cooldown, stamina, guardMax, guardHeld, special));
        PacketDistributor.sendToPlayer(player, new CombatStatePayload(
                charge, cooldown, stamina, guardMax, guardHeld, special));
    }
}
