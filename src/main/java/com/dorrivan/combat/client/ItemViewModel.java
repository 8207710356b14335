package com.dorrivan.combat.client;

import com.dorrivan.combat.CombatTrace;
import com.dorrivan.combat.attack.MaceAir;
import com.dorrivan.combat.attack.WeaponStats;
import com.dorrivan.combat.config.ClientConfig;
import com.dorrivan.combat.core.weapon.WeaponProfile;
import com.dorrivan.combat.registry.ModComponents;
import com.dorrivan.combat.viewmodel.Channel;
import com.dorrivan.combat.viewmodel.Offset;
import com.dorrivan.combat.viewmodel.ViewModelDefaults;
import com.dorrivan.combat.viewmodel.ViewModelInput;
import com.dorrivan.combat.viewmodel.ViewModelMotion;
import com.dorrivan.combat.viewmodel.ViewModelProfile;
import com.dorrivan.combat.viewmodel.ViewModelState;
import com.dorrivan.combat.weapon.MaceFall;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.joml.Matrix4f;
import org.joml.Quaternionf;

/**
 * Pose de mano por item: rutea al {@link ViewModelProfile} del arma en mano y
 * le aplica su {@link Offset}.
 *
 * <p>El profile sale del componente de la instancia o, sin componente, de su
 * {@link WeaponProfile}. El estado viene de una sola máquina
 * ({@link ViewModelMotion}) alimentada desde acá.
 */
public final class ItemViewModel {

    /** Reutilizado en cada frame para no alocar al rotar. */
    private static final Quaternionf SCRATCH = new Quaternionf();
    private static final float DEGREES_TO_RADIANS = (float) (Math.PI / 180.0);

    /** Máquina de estado y reloj de la pose de mano. */
    private static final ViewModelMotion MOTION = new ViewModelMotion();
    /** [dev-diag] Contador de frames de la vista en mano. */
    public static final java.util.concurrent.atomic.AtomicLong FRAMES = new java.util.concurrent.atomic.AtomicLong();
    /** [dev-diag] Contador de frames del canal de mano desnuda. */
    public static final java.util.concurrent.atomic.AtomicLong ARM_FRAMES = new java.util.concurrent.atomic.AtomicLong();

    private ItemViewModel() {}

    /** Caché de la última resolución de perfil. */
    private static Item cachedItem;
    private static ViewModelProfile cachedComponent;
    private static ViewModelProfile cachedProfile;
    /** Último porcentaje de cooldown observado. */
    private static float lastStagger = 0.0F;
    /** Estado de guardia del tick anterior, para trazar la transición. */
    private static boolean lastGuarding = false;

    /** Publica el estímulo del tick a la máquina, según los canales que lee
     *  el perfil del arma en mano. */
    public static void tick(boolean holding, float rawCharge, float chargedRatio,
                            boolean guarding) {
        // Read before the parry and arcabuz updates so every observer in this tick sees the same
        // cooldown value.
        float stagger = staggerPercent();
        MOTION.observeStagger(stagger);
        LocalPlayer player = Minecraft.getInstance().player;
        // Sin jugador se usa el perfil UNARMED.
        ViewModelProfile profile = player == null ? ViewModelDefaults.of(WeaponProfile.UNARMED)
                : resolve(player.getMainHandItem());
        // Cada canal solo se alimenta si el perfil resuelto lo lee; si no, se limpia.
        boolean parryWeapon = profile.reads(Channel.PARRY);
        if (parryWeapon) {
            MOTION.observeParry(ClientCombatState.parryActive(),
                    ClientCombatState.parryCooldown());
        } else {
            MOTION.clearParry();
        }
        boolean lungeWeapon = profile.reads(Channel.LUNGE);
        if (!lungeWeapon) MOTION.clearLunge();
        boolean sweepWeapon = profile.reads(Channel.SWEEP);
        if (!sweepWeapon) MOTION.clearSweep();
        // Arcabuz: estado de carga, recarga y mecha.
        boolean gun = profile.reads(Channel.HELD) || profile.reads(Channel.RELOAD)
                || profile.reads(Channel.SHOOT);
        if (gun) {
            tickArcabuz();
        } else {
            clearArcabuz();
        }
        // Transición de guardia: se traza al cambiar.
        if (guarding != lastGuarding) {
            trace("guardia " + (guarding ? "ARRIBA" : "abajo")
                    + " stamina=" + ClientCombatState.guardStamina()
                    + "/" + ClientCombatState.guardMax()
                    + " cooldown=" + stagger
                    + " item=" + (Minecraft.getInstance().player == null ? "?"
                        : Minecraft.getInstance().player.getMainHandItem().getItem())
                    + " offset=" + describeOffset());
        }
        // Updated after the trace comparison; swapping them would hide every transition.
        lastGuarding = guarding;
        lastStagger = stagger;
        // Progreso de la caída de la maza; sin jugador, 0.
        float fall = player == null ? 0.0F : MaceFall.progressFor(
                WeaponStats.of(player.getMainHandItem()).profile(),
                player.fallDistance, MaceAir.airborne(player));
        MOTION.tick(holding, rawCharge, chargedRatio, guarding, stagger,
                parryWeapon && ClientCombatState.parryActive(),
                lungeWeapon && ClientCombatState.lungeActive(),
                fall);
    }

    /** Offset actual del ítem en mano, como texto para el trace. */
    private static String describeOffset() {
        LocalPlayer player = Minecraft.getInstance().player;
        if (player == null) return "sin jugador";
        Offset offset = resolve(player.getMainHandItem())
                .evaluate(input(PARTIAL_TICK.get()));
        return String.format("pitch=%.1f yaw=%.1f roll=%.1f pos=(%.2f,%.2f,%.2f) cero=%s",
                offset.pitch(), offset.yaw(), offset.roll(),
                offset.x(), offset.y(), offset.z(), offset.isZero());
    }

    /** Trace por el canal cliente de {@link CombatTrace}. */
    private static void trace(String message) {
        CombatTrace.client("viewmodel] " + message);
    }

    /** Cooldown del ítem de mano como porcentaje; 0 sin jugador. */
    private static float staggerPercent() {
        LocalPlayer player = Minecraft.getInstance().player;
        if (player == null) return 0.0F;
        net.minecraft.world.item.ItemStack hand = player.getMainHandItem();
        // Partial tick 0 reads the cooldown at the start of the tick, matching the tick rate of
        // the machine.
        return player.getCooldowns().getCooldownPercent(hand.getItem(), 0.0F);
    }

    /** Golpe con su carga y su duración en ticks. */
    public static void onStrike(float charge, int durationTicks) {
        MOTION.onStrike(charge, durationTicks);
    }

    /** Barrido. */
    public static void onSweep() {
        MOTION.onSweep();
    }

    /** Arcabuz: avanza la mecha y publica carga, recarga y mecha a la máquina. */
    public static void tickArcabuz() {
        // The fuse is advanced before being read, so loaded, reload and burning reflect this tick.
        ArcabuzFuseState.tick();
        MOTION.observeLoaded(ArcabuzFuseState.isLoaded());
        MOTION.observeReloading(ArcabuzFuseState.reloadProgress());
        // Runs between reload and fuse observation, so the spark sees the fuse state just
        // advanced.
        ClientArcabuzShot.sparkIfTheFuseWasJustLit(Minecraft.getInstance());
        MOTION.observeFuse(ArcabuzFuseState.isBurning(), ArcabuzFuseState.fuseTicks());
    }

    /** Arcabuz: al no tenerlo en mano se limpia su estado visible. */
    public static void clearArcabuz() {
        MOTION.clearHeld();
        ArcabuzFuseState.clear();
        ClientArcabuzShot.clear();
    }

    /** Cancelación del golpe. */
    public static void onCancel() {
        MOTION.onCancel();
    }

    /**
     * Carga con la que se soltó el último golpe.
     */
    public static float releasedCharge() {
        return MOTION.released();
    }

    /** Un tick del reloj de la máquina. */
    public static void tickClock() {
        MOTION.advanceClock();
    }

    private static final Supplier<Float> PARTIAL_TICK = () -> {
        Minecraft mc = Minecraft.getInstance();
        // Zero when there is no client instance, so snapshots still evaluate.
        return mc == null ? 0.0F : mc.getTimer().getGameTimeDeltaPartialTick(false);
    };

    /**
     * Canal del ítem en mano: aplica la pose del perfil a la matriz.
     */
    public static void applyInHand(PoseStack pose, HumanoidArm arm) {
        applyProfile(pose, arm, /* bareHandChannel */ false);
    }

    /**
     * Canal de la mano desnuda: aplica la pose del perfil cuando la mano
     * principal está vacía.
     */
    public static void applyToArm(PoseStack pose, HumanoidArm arm) {
        applyProfile(pose, arm, /* bareHandChannel */ true);
    }

    /** Aplica el perfil solo al brazo principal y solo por el canal que
     *  corresponde a si la mano está vacía o no. */
    private static void applyProfile(PoseStack pose, HumanoidArm arm, boolean bareHandChannel) {
        // With motion disabled nothing is applied and the stored frame is left untouched.
        if (!ClientConfig.VIEW_MODEL_MOTION.get()) return;
        LocalPlayer player = Minecraft.getInstance().player;
        if (player == null || arm != player.getMainArm()) return;
        boolean mainHandEmpty = player.getMainHandItem().isEmpty();
        // Each hand path applies only through its own channel, so the pose is never applied twice
        // in one frame.
        if (bareHandChannel != mainHandEmpty) return;

        ViewModelProfile profile = resolve(player.getMainHandItem());
        if (profile.isEmpty()) return;

        Offset offset = profile.evaluate(input(PARTIAL_TICK.get()));
        // A zero offset skips the transform but the frame is still stored below.
        if (!offset.isZero()) apply(pose, offset);

        // Guarda la matriz resultante del ítem dibujado.
        DRAWN_FRAME.set(pose.last().pose());
        drawnFrameValid = true;
    }

    /** Si hay una matriz de ítem dibujado guardada. */
    public static boolean drawnFrameIsValid() {
        return drawnFrameValid;
    }

    /**
     * Returns the shared matrix itself, so callers that modify it change the stored frame.
     */
    public static Matrix4f drawnFrame() {
        return DRAWN_FRAME;
    }

    /** Invalida la matriz guardada. */
    public static void forgetDrawnFrame() {
        drawnFrameValid = false;
    }

    private static final Matrix4f DRAWN_FRAME = new Matrix4f();
    private static boolean drawnFrameValid = false;

    /** Snapshot de la máquina para el parcial de tick dado. */
    private static ViewModelInput input(float partialTick) {
        return MOTION.snapshot(partialTick, cooldownRunning());
    }

    /** Snapshot del frame actual. */
    public static ViewModelInput frame() {
        return input(PARTIAL_TICK.get());
    }

    public static float currentCharge() {
        return MOTION.currentCharge();
    }

    /** Carga interpolada al parcial de tick dado. */
    public static float chargeAt(float partialTick) {
        return MOTION.chargeAt(partialTick);
    }

    /** Retroceso del disparo interpolado al parcial de tick dado. */
    public static float recoilAt(float partialTick) {
        return MOTION.shootAt(partialTick);
    }

    /** Carga con la que se clasificó el último golpe. */
    public static float classifiedCharge() {
        return MOTION.classifiedCharge();
    }

    /** Fracción del cooldown que aún corre. */
    private static float cooldownRunning() {
        // Inverted ratio: a cooldown ratio of 0.25 gives 0.75 still running.
        return 1.0F - ClientCombatState.cooldownRatio();
    }

    /** Si el perfil del ítem maneja su propio swing. */
    public static boolean ownsSwing(ItemStack stack) {
        return resolve(stack).ownsSwing();
    }

    /**
     * Resolución del ítem a su profile. El componente de la instancia gana;
     * sin componente, se usa el perfil por defecto de su weaponProfile.
     * Se cachea por ítem y componente.
     */
    private static ViewModelProfile resolve(ItemStack stack) {
        // Null and empty stacks both get UNARMED and skip the cache, so they never overwrite it.
        if (stack == null) return ViewModelDefaults.of(WeaponProfile.UNARMED);
        if (stack.isEmpty()) return ViewModelDefaults.of(WeaponProfile.UNARMED);
        ViewModelProfile own = stack.get(ModComponents.VIEWMODEL_PROFILE.get());
        // The component is compared by reference, so an equal but new component instance resolves
        // again.
        if (cachedProfile != null && cachedItem == stack.getItem() && cachedComponent == own) {
            return cachedProfile;
        }
        ViewModelProfile resolved = own != null ? own
                : ViewModelDefaults.of(WeaponStats.of(stack).profile());
        cachedItem = stack.getItem();
        cachedComponent = own;
        cachedProfile = resolved;
        return resolved;
    }

    /** [dev-diag] Estado de la máquina y offset crudo del ítem en mano. */
    public static String debug() {
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc.player;
        if (player == null) return "sin jugador";
        ItemStack stack = player.getMainHandItem();
        ViewModelProfile profile = resolve(stack);
        ViewModelInput frame = input(PARTIAL_TICK.get());
        Offset offset = profile.evaluate(frame);
        // Solo ASCII en el texto.
        return String.format(
                "item=%s perfil=%s vacio=%s ownsSwing=%s ESTADO=%s | windup=%.2f "
                        + "strike=%.2f recover=%.2f rotura=%.2f guard=%.2f "
                        + "holding=%s carga=%.2f | caida=%.2f aire=%s | "
                        + "offset=(%.3f, %.3f, %.3f | %.1f, %.1f, %.1f) cero=%s",
                stack.getItem().getDescription().getString(),
                profile == ViewModelProfile.NONE ? "NONE" : "ok",
                profile.isEmpty(),
                profile.ownsSwing(),
                ViewModelState.of(frame).label(),
                frame.windup(), frame.strike(), frame.recover(),
                frame.guardBreak(), frame.guard(), frame.holding(), currentCharge(),
                player.fallDistance, MaceAir.airborne(player),
                offset.x(), offset.y(), offset.z(),
                offset.pitch(), offset.yaw(), offset.roll(),
                offset.isZero());
    }

    /** Traslada y rota la matriz según el offset, saltando lo que es cero. */
    private static void apply(PoseStack pose, Offset offset) {
        if (offset.x() != 0.0 || offset.y() != 0.0 || offset.z() != 0.0) {
            pose.translate(offset.x(), offset.y(), offset.z());
        }
        if (offset.pitch() != 0.0 || offset.yaw() != 0.0 || offset.roll() != 0.0) {
            // Order is X, then Y, then Z; changing it changes the final pose for combined angles.
            SCRATCH.identity()
                    .rotateX((float) offset.pitch() * DEGREES_TO_RADIANS) // X primero
                    .rotateY((float) offset.yaw() * DEGREES_TO_RADIANS)
                    .rotateZ((float) offset.roll() * DEGREES_TO_RADIANS);
            pose.mulPose(SCRATCH);
        }
    }
}
