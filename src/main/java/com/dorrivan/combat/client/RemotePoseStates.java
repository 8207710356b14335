/*
 * Keeps an animation clock for each remote player so their third-person body pose follows the
 * combat state the client receives. accept creates or refreshes an entry from a network state and
 * the player's held item. tick advances every entry into a newly solved BodyPose, and snapshot
 * blends the last two poses for rendering. strike, sweep and cancel feed one-off events into an
 * existing entry, and all methods share the single static map.
 */
package com.dorrivan.combat.client;

import com.dorrivan.combat.attack.AttackTiming;
import com.dorrivan.combat.attack.WeaponStats;
import com.dorrivan.combat.core.weapon.ChargeProfile;
import com.dorrivan.combat.core.weapon.GuardProfile;
import com.dorrivan.combat.guard.GuardStats;
import com.dorrivan.combat.net.PlayerCombatState;
import com.dorrivan.combat.pose.PoseSolver;
import com.dorrivan.combat.pose.PoseState;
import com.dorrivan.combat.thirdperson.BodyPose;
import com.dorrivan.combat.viewmodel.Channel;
import com.dorrivan.combat.viewmodel.ViewModelDefaults;
import com.dorrivan.combat.viewmodel.ViewModelMotion;
import com.dorrivan.combat.viewmodel.ViewModelProfile;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public final class RemotePoseStates {
    private static final Map<Integer, RemoteMotion> CLOCKS = new HashMap<>();

    private RemotePoseStates() {
    }

    /**
     * previous and current hold the poses from the last two advances; the other fields cache what
     * accept last saw, so advance can run each tick without new input.
     */
    private static final class RemoteMotion {
        private final ViewModelMotion motion = new ViewModelMotion();
        private BodyPose previous = BodyPose.NONE;
        private BodyPose current = BodyPose.NONE;
        private boolean hadAny;
        private PlayerCombatState state = PlayerCombatState.STILL;
        private ChargeProfile charge;
        private GuardProfile guard;
        private boolean vanillaShield;
        private float cooldownRatio = 1.0F;
        private boolean pending;
    }

    public static void tick() {
        for (RemoteMotion remote : CLOCKS.values()) {
            advance(remote);
        }
    }

    public static BodyPose snapshot(int entityId, float partialTick) {
        RemoteMotion remote = CLOCKS.get(entityId);
        // Unknown ids, and entries that accept never filled, yield BodyPose.NONE.
        if (remote == null || !remote.hadAny) return BodyPose.NONE;
        // With no earlier pose to start from, the current pose is returned as is instead of
        // blending in from zero.
        if (remote.previous.isZero()) return remote.current;
        return remote.previous.lerp(remote.current, partialTick);
    }

    public static boolean knows(int entityId) {
        return CLOCKS.containsKey(entityId);
    }

    public static void accept(PlayerCombatState state, AbstractClientPlayer player) {
        // Each call overwrites the cached state and re-reads charge, guard and shield from the
        // current hand, so a weapon swap shows on the next tick.
        RemoteMotion remote = CLOCKS.computeIfAbsent(state.entityId(), id -> new RemoteMotion());
        remote.state = state;
        remote.pending = true;
        ItemStack hand = player.getMainHandItem();
        remote.charge = WeaponStats.of(hand).charge();
        remote.guard = GuardStats.best(player).profile();
        remote.vanillaShield = hand.is(Items.SHIELD);
        remote.cooldownRatio = state.cooldownRatio();
        remote.hadAny = true;
    }

    /**
     * strike, sweep and cancel only reach entities already registered by accept; events for other
     * ids are dropped.
     */
    public static void strike(int entityId, float charge, int durationTicks) {
        RemoteMotion remote = CLOCKS.get(entityId);
        if (remote != null) remote.motion.onStrike(charge, durationTicks);
    }

    public static void sweep(int entityId) {
        RemoteMotion remote = CLOCKS.get(entityId);
        if (remote != null) remote.motion.onSweep();
    }

    public static void cancel(int entityId) {
        RemoteMotion remote = CLOCKS.get(entityId);
        if (remote != null) remote.motion.onCancel();
    }

    public static void forget(int entityId) {
        CLOCKS.remove(entityId);
    }

    public static void clear() {
        CLOCKS.clear();
    }

    public static int size() {
        return CLOCKS.size();
    }

    public static boolean reads(int entityId, Channel channel) {
        RemoteMotion remote = CLOCKS.get(entityId);
        return remote != null
                && ViewModelDefaults.of(remote.state.weapon()).reads(channel);
    }

    private static void advance(RemoteMotion remote) {
        PlayerCombatState state = remote.state;
        // Saved before the new pose is solved so snapshot can blend from the old one.
        remote.previous = remote.current;
        remote.motion.observeStagger(state.stagger());
        remote.motion.observeParry(state.parryActive(), state.parryCooldown());
        ViewModelProfile profile = ViewModelDefaults.of(state.weapon());
        // Parry and lunge reach the motion only when the weapon's profile reads those channels.
        remote.motion.tick(state.holding(), rawCharge(remote),
                classifiedCharge(remote), state.guarding(), state.stagger(),
                profile.reads(Channel.PARRY) && state.parryActive(),
                profile.reads(Channel.LUNGE) && state.lunging());
        remote.current = PoseSolver.body(stateFor(remote, state, profile));
        remote.pending = false;
    }

    /**
     * Linear hold ratio capped at 1: with fullChargeTicks 20, 10 hold ticks give 0.5 and 30 give
     * 1.0; a non-positive full time returns 0 before any division.
     */
    private static float rawCharge(RemoteMotion remote) {
        ChargeProfile charge = remote.charge;
        if (!remote.state.holding() || charge == null || charge.fullChargeTicks() <= 0) return 0.0F;
        return Math.min(1.0F, (float) remote.state.holdTicks() / charge.fullChargeTicks());
    }

    private static float classifiedCharge(RemoteMotion remote) {
        ChargeProfile charge = remote.charge;
        if (!remote.state.holding() || charge == null) return 0.0F;
        return AttackTiming.chargeRatioFor(remote.state.holdTicks(),
                charge.fullChargeTicks(), charge.canCharge());
    }

    /**
     * The motion is sampled with the remaining cooldown fraction, so cooldownRatio 1 passes 0 and
     * 0.25 passes 0.75.
     */
    private static PoseState stateFor(RemoteMotion remote, PlayerCombatState state, ViewModelProfile profile) {
        return new PoseState(state.weapon(), remote.charge, remote.guard,
                remote.vanillaShield,
                remote.motion.snapshot(0.0F, 1.0F - remote.cooldownRatio),
                profile);
    }
}
