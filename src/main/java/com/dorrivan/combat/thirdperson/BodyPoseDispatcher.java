package com.dorrivan.combat.thirdperson;

import com.dorrivan.combat.attack.WeaponStats;
import com.dorrivan.combat.client.ItemViewModel;
import com.dorrivan.combat.client.RemotePoseStates;
import com.dorrivan.combat.guard.GuardStats;
import com.dorrivan.combat.pose.PoseSolver;
import com.dorrivan.combat.pose.PoseState;
import com.dorrivan.combat.viewmodel.ViewModelDefaults;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * Render-frame dispatcher that turns the current dispatched-weapon state
 * into a smoothed {@link BodyPose}.
 *
 * <p>Caches the local player's previous tick pose so the output lerps
 * between tick snapshots instead of stepping at 20 Hz.
 *
 * <ul>
 *   <li>Reads only client state (ItemViewModel frame, GuardStats,
 *       weapon stats) -- no canonical writes.
 *   <li>Owns its own per-player previous-tick map; cleared when no local
 *       player is present or the pose falls back to zero.
 * </ul>
 */
public final class BodyPoseDispatcher {
    /** Previous tick's resolved pose for one player, kept for partial-tick lerp. */
    private static final Map<UUID, BodyPose> PREVIOUS = new HashMap<>();
    /** This tick's resolved pose for one player; tick() rotates CURRENT -> PREVIOUS. */
    private static final Map<UUID, BodyPose> CURRENT = new HashMap<>();

    private BodyPoseDispatcher() {}

    /**
     * Resolve a per-player, partial-tick-smoothed body pose. Consumers
     * pass the same {@link AbstractClientPlayer} the renderer is currently
     * drawing.
     *
     * @return the rendered pose -- {@link BodyPose#NONE} when no dispatched-weapon
     *   motion is in flight for the player.
     */
    public static BodyPose snapshot(AbstractClientPlayer player, float partialTicks) {
        if (player == null) {
            return BodyPose.NONE;
        }
        // Local owner: computed locally and smoothed across ticks. Other
        // players: RemotePoseStates supplies their pose.
        if (player != Minecraft.getInstance().player) {
            // Remote players never use the local PREVIOUS/CURRENT maps. Their pose comes entirely
            // from RemotePoseStates.
            return RemotePoseStates.snapshot(player.getId(), partialTicks);
        }
        BodyPose now = CURRENT.get(player.getUUID());
        // A missing or zero current pose means nothing is in flight, so vanilla animation is left
        // alone.
        if (now == null || now.isZero()) {
            return BodyPose.NONE;
        }
        BodyPose before = PREVIOUS.getOrDefault(player.getUUID(), BodyPose.NONE);
        // On the first tick of motion there is no earlier pose to blend from, so the current pose
        // is shown as is rather than ramping up from rest.
        if (before.isZero()) {
            return now;
        }
        return before.lerp(now, partialTicks);
    }

    /**
     * True when the player's main-hand item is one the item view model
     * owns the swing for.
     */
    public static boolean ownsSwing(AbstractClientPlayer player) {
        if (player == null) {
            return false;
        }
        return ItemViewModel.ownsSwing(player.getMainHandItem());
    }

    /** Guard amount from the item view frame; zero for a main-hand shield. */
    public static float guardAmount(AbstractClientPlayer player) {
        if (player == null) {
            return 0f;
        }
        // A shield in the main hand reports no guard from the view frame.
        if (player.getMainHandItem().is(Items.SHIELD)) {
            return 0f;
        }
        return ItemViewModel.frame().guard();
    }

    /**
     * Per-tick update: rotate the current snapshot into the previous slot,
     * compute the new current pose from {@link PoseSolver} against the
     * live ItemViewModel state. A null player clears all state.
     */
    public static void tick(AbstractClientPlayer local) {
        if (local == null) {
            // With no local player, all tracked state is dropped, so nothing stale survives a
            // world change.
            PREVIOUS.clear();
            CURRENT.clear();
            return;
        }
        UUID id = local.getUUID();
        BodyPose pose = poseFor(local);
        // The old current pose must move to the previous slot before the new pose replaces it.
        // Otherwise the lerp would blend a pose with itself.
        PREVIOUS.put(id, CURRENT.getOrDefault(id, BodyPose.NONE));
        if (pose.isZero()) {
            // Both slots are cleared on rest. The next motion then starts fresh rather than
            // blending from a pose left over from before the rest.
            CURRENT.remove(id);
            PREVIOUS.remove(id);
        } else {
            CURRENT.put(id, pose);
        }
    }

    private static BodyPose poseFor(AbstractClientPlayer local) {
        ItemStack stack = local.getMainHandItem();
        WeaponStats stats = WeaponStats.of(stack);
        return PoseSolver.body(new PoseState(
                stats.profile(),
                stats.charge(),
                GuardStats.best(local).profile(),
                stack.is(Items.SHIELD),
                ItemViewModel.frame(),
                ViewModelDefaults.of(stats.profile())));
    }

    /** Drop any state associated with the player. */
    public static void forget(UUID id) {
        PREVIOUS.remove(id);
        CURRENT.remove(id);
    }

    /** Drop all tracked state. */
    public static void clear() {
        PREVIOUS.clear();
        CURRENT.clear();
    }

    /** Number of players with a tracked current pose. */
    public static int size() {
        // Only the current map is counted. The previous map can still hold an entry for a player
        // whose current pose is present.
        return CURRENT.size();
    }
}
