/*
 * Client-side prediction of melee swings, driven by left-mouse press and release events plus a
 * per-tick update. A press runs a chain of checks and sets claim: OURS starts a held swing and
 * sends a start SwingPayload, REFUSED marks a weapon press blocked by guard or cooldown, and
 * NOT_OURS leaves the click alone. tick() advances a local tick counter, counts held ticks as
 * charge, closes swings whose button or item changed, auto-strikes hold-down weapons and feeds
 * ItemViewModel. All state is static and shared by these paths; strikes are gated both by
 * readyAtTick against the local counter and by the server-synced cooldown ratio.
 */
package com.dorrivan.combat.client;

import com.dorrivan.combat.attack.AttackTiming;
import com.dorrivan.combat.attack.WeaponStats;
import com.dorrivan.combat.config.ServerConfig;
import com.dorrivan.combat.net.SwingPayload;
import com.dorrivan.combat.sound.CombatSounds;
import com.dorrivan.combat.sound.ModSounds;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.network.PacketDistributor;

import org.lwjgl.glfw.GLFW;

public final class SwingInputHandler {

    /**
     * Result of the most recent press; it stays until endTick, reset or the next press overwrites
     * it.
     */
    public enum Claim {
        OURS,
        REFUSED,
        NOT_OURS
    }

    /**
     * Ticks held in the current swing, used as charge; zeroed on strike, release or abandon and
     * replaced by acceptServerState.
     */
    private static int predictedTicks;
    private static boolean chargeSoundPlayed;
    private static boolean holding;

    /**
     * Entity id chosen for the swing, 0 meaning no target; resolveTargetId refreshes it at strike
     * time.
     */
    private static int swingTargetId = 0;

    /**
     * Local tick from which the next strike is allowed; every strike sets it to tick plus the
     * attack interval.
     */
    private static int readyAtTick;
    private static int tick;
    /**
     * True when the press already sent the strike, so the release only closes the swing.
     */
    private static boolean firedOnPress;
    /**
     * Defers the visual swing of a press strike to the next tick() call.
     */
    private static boolean pressStrikePending;

    private static Claim claim = Claim.NOT_OURS;

    /**
     * Item held when the swing opened; tick() resolves the swing if the main-hand item differs.
     */
    private static Item openItem;

    private SwingInputHandler() {}

    @SubscribeEvent
        public static void onMouseButton(InputEvent.MouseButton.Pre event) {
        if (event.getButton() != GLFW.GLFW_MOUSE_BUTTON_LEFT) return;
        if (Minecraft.getInstance().getConnection() == null) {
            return;
        }

        if (event.getAction() == GLFW.GLFW_PRESS) {
            press(Minecraft.getInstance());
        } else {
            release(Minecraft.getInstance());
        }
    }

    private static void press(Minecraft mc) {
        // With the rework disabled every press is left unclaimed.
        if (!ServerConfig.combatRework()) {
            claim = Claim.NOT_OURS;
            return;
        }
        // Reset before the checks so each early return leaves NOT_OURS unless it sets REFUSED
        // itself.
        claim = Claim.NOT_OURS;
        firedOnPress = false;
        swingTargetId = 0;

        LocalPlayer player = mc.player;
        if (player == null || mc.level == null || player.isSpectator() || player.isUsingItem()) {
            debug("press RECHAZADO: sin jugador, spectator o usando item");
            return;
        }
        var held = com.dorrivan.combat.attack.WeaponStats.of(player.getMainHandItem()).profile();
        if (!com.dorrivan.combat.item.WeaponKinds.fights(held)) {
                        debug("press NO NUESTRO: " + held + " no es un arma");
            return;
        }
        if (mc.screen != null) {
            debug("press NO NUESTRO: pantalla abierta ("
                    + mc.screen.getClass().getSimpleName() + ")");
            return;
        }
        if (CombatAim.isRanged(player.getMainHandItem())) {
                        debug("press NO NUESTRO: ranged");
            return;
        }
        // Pointing at a non-living entity leaves the click unclaimed.
        if (mc.hitResult instanceof net.minecraft.world.phys.EntityHitResult pointed
                && !(pointed.getEntity() instanceof net.minecraft.world.entity.LivingEntity)) {
                    debug("press NO NUESTRO: entidad sin vida bajo la mira ("
                    + pointed.getEntity().getClass().getSimpleName() + ")");
            return;
        }
        // A predicted guard blocks the attack, but the press is still marked REFUSED rather than
        // unclaimed.
        if (GuardInputHandler.predictedHolding()) {
            claim = Claim.REFUSED; debug("press REFUSADO: cubierto"); return;
        }
        if (!ready()) {
            claim = Claim.REFUSED;
            debug("press REFUSADO por cooldown: readyAtTick=" + readyAtTick
                    + " tick=" + tick
                    + " ratio=" + ClientCombatState.cooldownRatio());
            return;
        }
        java.util.Optional<LivingEntity> target = ConeTargeting.findTargetForHeldItem(player);
                // No target while the crosshair is on a block counts as mining; with no target and
                // no block the swing still opens with target 0.
                if (target.isEmpty()) {
            if (isOnBlock(mc)) {
                debug("press NO NUESTRO: minando (sin objetivo)");
                return;
            }
        }

        holding = true;
        predictedTicks = 0;
        chargeSoundPlayed = false;
        openItem = player.getMainHandItem().getItem();
        swingTargetId = target.map(LivingEntity::getId).orElse(0);
        claim = Claim.OURS;
                debug("press NUESTRO: objetivo=" + target.map(LivingEntity::getId).orElse(0));
        // The opening message carries target 0 and true; strike messages carry the resolved target
        // and false.
        send(new SwingPayload(0, true));
        if (com.dorrivan.combat.item.WeaponTables.firesOnPress(held)) {
            // Weapons that strike on press pay the hit now; the release only closes the swing.
            firedOnPress = true;
            // For example at tick 100 with an interval of 12 the next strike is allowed from tick
            // 112.
            readyAtTick = tick + com.dorrivan.combat.attack.WeaponStats.attackInterval(player);
            send(new SwingPayload(resolveTargetId(player), false));
                pressStrikePending = true;
        }
    }

    /**
     * Sends one strike with the given charge, restarts the local cooldown and plays the view-model
     * strike; the vanilla arm swing runs only when the view model does not own this item's swing.
     */
    private static void strikeNow(LocalPlayer player, float charge) {
        int interval = WeaponStats.attackInterval(player);
        readyAtTick = tick + interval;
        send(new SwingPayload(resolveTargetId(player), false));
        ItemViewModel.onStrike(charge, interval);
        if (!ItemViewModel.ownsSwing(player.getMainHandItem())) {
            player.swing(net.minecraft.world.InteractionHand.MAIN_HAND);
        }
    }

    private static void debug(String message) {
        com.dorrivan.combat.CombatTrace.client(message);
    }

    /**
     * Compares squared eye distances to the block hit point and to the target's box centre; a tie
     * counts as the block being nearer.
     */
    private static boolean blockIsNearer(Minecraft mc, LocalPlayer player,
            net.minecraft.world.entity.LivingEntity target) {
        if (!isOnBlock(mc)) {
            return false;
        }
        net.minecraft.world.phys.Vec3 eye = player.getEyePosition();
        double block = mc.hitResult.getLocation().distanceToSqr(eye);
        double entity = target.getBoundingBox().getCenter().distanceToSqr(eye);
        return block <= entity;
    }

    private static void release(Minecraft mc) {
        // Opening a screen mid-hold cancels the swing without sending a strike.
        if (mc.screen != null && holding) {
            debug("release ABANDONADO: pantalla abierta");
            predictedTicks = 0;
            holding = false;
            firedOnPress = false;
            ItemViewModel.onCancel();
            return;
        }
        if (!holding) return;
        if (firedOnPress) {
            debug("release: el press ya pago el golpe, cierro sin cobrar");
            predictedTicks = 0;
            holding = false;
            firedOnPress = false;
            return;
        }
        // The cooldown can be running here when an auto-strike fired during the hold, so the
        // release is dropped instead of striking twice.
        if (!ready()) {
            debug("release ABANDONADO: cooldown, ya cobro un golpe automatico");
            predictedTicks = 0;
            holding = false;
            ItemViewModel.onCancel();
            return;
        }

        // Read before clearing holding, because chargedRatio returns 0 once holding is false.
        float charge = chargedRatio(Minecraft.getInstance().player);
        holding = false;

        LocalPlayer player = mc.player;
        if (player == null) {
            predictedTicks = 0;
            return;
        }
        readyAtTick = tick + WeaponStats.attackInterval(player);

        int targetId = resolveTargetId(player);
                debug("release: objetivo=" + targetId
                + " carga=" + charge
                + " ticks=" + predictedTicks
                + " FULLCHARGE=" + WeaponStats.of(player.getMainHandItem()).charge().fullChargeTicks());
        send(new SwingPayload(targetId, false));
        ItemViewModel.onStrike(charge, WeaponStats.attackInterval(player));
        if (!ItemViewModel.ownsSwing(player.getMainHandItem())) {
            player.swing(net.minecraft.world.InteractionHand.MAIN_HAND);
        }
        predictedTicks = 0;
    }

    /**
     * A fresh cone scan wins and replaces the remembered id; otherwise the remembered entity is
     * used only if it still exists, is living and lies in the slack cone for the weapon's reach,
     * else 0.
     */
    private static int resolveTargetId(LocalPlayer player) {
        java.util.Optional<LivingEntity> fresh = ConeTargeting.findTargetForHeldItem(player);
        if (fresh.isPresent()) {
            swingTargetId = fresh.get().getId();
            return swingTargetId;
        }
        // Fall back to the target remembered from the press while it stays inside the slack cone.
        if (swingTargetId != 0
                && player.level().getEntity(swingTargetId) instanceof LivingEntity recorded
                && ConeTargeting.stillInSlackCone(player, recorded,
                        com.dorrivan.combat.attack.MaceAir.reachFor(
                                com.dorrivan.combat.attack.WeaponStats.of(player.getMainHandItem()), player))) {
                        debug("release: scan vacio, recordado " + swingTargetId + " aun en el slack");
            return swingTargetId;
        }
        return 0;
    }

    private static boolean isOnBlock(Minecraft mc) {
        return mc.hitResult != null && mc.hitResult.getType() == net.minecraft.world.phys.HitResult.Type.BLOCK;
    }

    /**
     * Both gates must pass: the local tick must reach readyAtTick, and the synced cooldown must be
     * full or not yet known.
     */
    private static boolean ready() {
        if (tick < readyAtTick) return false;
        return !ClientCombatState.cooldownKnown() || ClientCombatState.cooldownRatio() >= 1.0F;
    }

    private static void send(SwingPayload payload) {
        PacketDistributor.sendToServer(payload);
    }

    public static Claim claim() {
        return claim;
    }

    /**
     * Plays the charge sound at most once per hold, from the fourth held tick, and only for
     * weapons that can charge; tick() re-arms it once the hold ends.
     */
    private static void playChargeSoundOnceItIsACharge(LocalPlayer player) {
        if (chargeSoundPlayed) return;
        if (predictedTicks < 4) {
            return;
        }
        if (!WeaponStats.canCharge(player.getMainHandItem())) {
            return;
        }
        chargeSoundPlayed = true;
        net.minecraft.sounds.SoundEvent charge = CombatSounds.event(
                ModSounds.of(WeaponStats.of(player.getMainHandItem()).profile(), ModSounds.Kind.CHARGE));
        if (charge != null) {
            player.playSound(charge, 0.7F, 1.0F);
        }
    }

    /**
     * Clears the claim so it does not leak into the next tick.
     */
    public static void endTick() {
        claim = Claim.NOT_OURS;
    }

    /**
     * Polls the live GLFW button state instead of relying on events; any state other than RELEASE
     * counts as down.
     */
    private static boolean buttonIsPhysicallyDown() {
        Minecraft mc = Minecraft.getInstance();
        com.mojang.blaze3d.platform.Window window = mc.getWindow();

        return InputLiveness.buttonIsDown(
                window != null,
                window != null
                        && org.lwjgl.glfw.GLFW.glfwGetMouseButton(
                                window.getWindow(),
                                org.lwjgl.glfw.GLFW.GLFW_MOUSE_BUTTON_LEFT) != org.lwjgl.glfw.GLFW.GLFW_RELEASE);

    }

    /**
     * Catches a hold whose release event never arrived: if InputLiveness says to close it, the
     * swing is abandoned without a strike.
     */
    public static boolean reconcileWithTheButton() {
        if (!InputLiveness.shouldCloseSwing(holding, buttonIsPhysicallyDown())) {
            return false;
        }
                debug("release PERDIDO (el boton ya no esta apretado): lo resuelve el tick");
        abandon("release perdido");
        return true;
    }

    public static boolean readyAtTickPassed() {
        return tick >= readyAtTick;
    }

    public static int readyAtTickValue() {
        return readyAtTick;
    }

    public static boolean syncedCooldownReady() {
        return !ClientCombatState.cooldownKnown() || ClientCombatState.cooldownRatio() >= 1.0F;
    }

    public static boolean cooldownKnown() {
        return ClientCombatState.cooldownKnown();
    }

    public static float syncedCooldownRatio() {
        return ClientCombatState.cooldownRatio();
    }

    public static boolean onBlock() {
        return isOnBlock(Minecraft.getInstance());
    }

    public static boolean buttonDownForDebug() {
        return buttonIsPhysicallyDown();
    }

    public static boolean holding() {
        if (!ServerConfig.combatRework()) return false;
        return holding;
    }

    public static int predictedTicks() {
        return predictedTicks;
    }

    /**
     * The counter advances first and a lost release is reconciled before any charge is counted for
     * this tick.
     */
    public static void tick() {
        tick++;
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc.player;
        reconcileWithTheButton();
        if (player == null) {
            // Without a player the swing is cancelled silently and any pending press visuals are
            // dropped.
            if (holding) {
                holding = false;
                ItemViewModel.onCancel();
            }
            pressStrikePending = false;
            return;
        }

        // Switching items resolves the swing as a release, which may strike with the charge so
        // far, and skips the rest of the tick.
        if (holding && player.getMainHandItem().getItem() != openItem) {
            release(mc);
            return;
        }

        if (holding) {
            predictedTicks++;
            playChargeSoundOnceItIsACharge(player);
            autoStrikeWhileHeld(mc, player);
        } else {
            chargeSoundPlayed = false;
        }

        // The view model winds while held or while a special charge is above 0, using the larger
        // of the two ratios.
        float special = ClientCombatState.specialCharge();
        boolean winding = holding || special > 0.0F;
        ItemViewModel.tick(winding,
                Math.max(predictedRatio(player), special),
                chargedRatio(player),
                ClientCombatState.guardHeld());
        // A press strike is animated one tick after the press, with zero charge.
        if (pressStrikePending) {
            pressStrikePending = false;
            int interval = WeaponStats.attackInterval(player);
            ItemViewModel.onStrike(0.0F, interval);
            if (!ItemViewModel.ownsSwing(player.getMainHandItem())) {
                player.swing(net.minecraft.world.InteractionHand.MAIN_HAND);
            }
        }
    }

    /**
     * For hold-down weapons, strikes whenever both cooldown gates pass while the button stays
     * physically down; with an interval of 10 that is one strike every 10 ticks, each resetting
     * the charge count.
     */
    private static void autoStrikeWhileHeld(Minecraft mc, LocalPlayer player) {
        var held = com.dorrivan.combat.attack.WeaponStats.of(player.getMainHandItem()).profile();
        if (!buttonIsPhysicallyDown()) return;
        if (mc.screen != null || player.isUsingItem()) return;
        if (!com.dorrivan.combat.item.WeaponTables.canHoldDown(held)) return;
        if (!ready()) return;
        send(new SwingPayload(0, true));
        strikeNow(player, 0.0F);
        predictedTicks = 0;
        debug("autohit: golpe automatico interval=" + WeaponStats.attackInterval(player));
    }

    public static float predictedRatio() {
        LocalPlayer player = Minecraft.getInstance().player;
        return predictedRatio(player);
    }

    public static float chargedRatio() {
        LocalPlayer player = Minecraft.getInstance().player;
        return chargedRatio(player);
    }

    private static float chargedRatio(LocalPlayer player) {
        if (!holding || player == null) return 0.0F;
        var charge = WeaponStats.of(player.getMainHandItem()).charge();
        return AttackTiming.chargeRatioFor(
                predictedTicks, charge.fullChargeTicks(), charge.canCharge());
    }

    /**
     * Linear charge capped at 1: 5 held ticks of a 20-tick full charge gives 0.25; 0 when not
     * holding or the full charge is not positive.
     */
    private static float predictedRatio(LocalPlayer player) {
        if (!holding || predictedTicks <= 0) return 0.0F;
        int full = WeaponStats.of(player.getMainHandItem()).charge().fullChargeTicks();
        if (full <= 0) return 0.0F;
        return Math.min(1.0F, (float) predictedTicks / full);
    }

    public static int heldTicks() {
        return predictedTicks;
    }

    /**
     * Ends with predictedTicks equal to the server's count: ratio 0.5 with 20 full ticks gives 10,
     * whether the prediction was 6 or 14; a non-positive full charge clears it.
     */
    public static void acceptServerState(float chargeRatio, int fullChargeTicks) {
        if (fullChargeTicks <= 0) {
            predictedTicks = 0;
            return;
        }
        int serverTicks = Math.round(chargeRatio * fullChargeTicks);
        predictedTicks = Math.max(serverTicks, predictedTicks - 2);
        if (serverTicks < predictedTicks) predictedTicks = serverTicks;
    }

    /**
     * Unconditional clear of the swing state, including claim; readyAtTick and the local tick are
     * kept.
     */
    public static void reset() {
        holding = false;
        predictedTicks = 0;
        openItem = null;
        firedOnPress = false;
            pressStrikePending = false;
        claim = Claim.NOT_OURS;
        ItemViewModel.onCancel();
    }

    /**
     * Does nothing unless a swing is held; sends no strike and leaves the cooldown untouched.
     */
    public static void abandon(String reason) {
        if (!holding) return;
        debug("swing ABANDONADO: " + reason);
        holding = false;
        predictedTicks = 0;
        openItem = null;
        firedOnPress = false;
        claim = Claim.NOT_OURS;
        ItemViewModel.onCancel();
    }
}
