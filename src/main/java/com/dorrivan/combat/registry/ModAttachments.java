/*
 * Declares per-entity state slots as NeoForge attachment types. Each slot is filled on first
 * access from a default factory that returns a constant idle value; for lunge hits it returns a
 * fresh empty set. Fields that call serialize are written to and read from the entity's saved data
 * through their codec, and the others are lost when the entity reloads. Only the charge meter is
 * also copied to the new player entity on death. Nothing in this class attaches ATTACHMENT_TYPES
 * to a bus, so the mod's setup must register it on the mod event bus before any holder is read.
 */
package com.dorrivan.combat.registry;

import com.dorrivan.combat.enchant.FrenzyState;
import com.dorrivan.combat.guard.GuardStamp;
import com.dorrivan.combat.state.Adrenalina;
import com.dorrivan.combat.state.ChargeState;
import com.dorrivan.combat.state.ContragolpeWindow;
import com.dorrivan.combat.state.CooldownState;
import com.dorrivan.combat.state.CorteGemelo;
import com.dorrivan.combat.state.FallDeferral;
import com.dorrivan.combat.state.GuardFree;
import com.dorrivan.combat.state.GuardState;
import com.dorrivan.combat.state.LungeState;
import com.dorrivan.combat.state.ParryState;
import com.dorrivan.combat.state.PendingHit;
import com.dorrivan.combat.state.SecondWindWindow;
import com.dorrivan.combat.state.StreakState;
import com.dorrivan.combat.state.SyncState;
import com.dorrivan.combat.survival.SurvivalState;

import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.world.entity.LivingEntity;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

/**
 * Typed per-entity state attachments.
 *
 * <p>Values default to their "off" form rather than {@code null}. Some are serialized with a
 * codec; the rest live only in memory.
 *
 * <p>{@link #LUNGE_HITS} is a plain in-memory set rather than persisted.
 */
public final class ModAttachments {

    /**
     * Every holder below registers lazily through its supplier, so the AttachmentType objects
     * exist only after registration runs. Two pairs share a value type but are separate slots with
     * their own keys. CHARGE and SPECIAL_CHARGE both hold ChargeState, but only CHARGE is saved,
     * so SPECIAL_CHARGE starts from EMPTY after a reload. HAMMER_STREAK and PALIZA_STREAK both
     * hold StreakState, and both are saved. The eleven slots without a codec are CONTRAGOLPE,
     * LUNGE_HITS, FRENZY, ARCABUZ_BUTTON, PENDING_HIT, SPECIAL_CHARGE, SECOND_WINDOW, GUARD_FREE,
     * ADRENALINA, CORTE_GEMELO and SURVIVAL. LUNGE_HITS builds a new LinkedHashSet for each
     * entity, which keeps targets in the order they were struck.
     */
    public static final DeferredRegister<AttachmentType<?>> ATTACHMENT_TYPES =
            DeferredRegister.create(NeoForgeRegistries.Keys.ATTACHMENT_TYPES, "cortescombat");

    // ---- player state --------------------------------------------------------------------

    /** Shared charge meter. */
    public static final DeferredHolder<AttachmentType<?>, AttachmentType<ChargeState>> CHARGE =
            ATTACHMENT_TYPES.register("charge", () -> AttachmentType
                    .builder(() -> ChargeState.EMPTY)
                    .serialize(ChargeState.CODEC)
                    .copyOnDeath() // kept across death
                    .build());

    /** Guard stamina. */
    public static final DeferredHolder<AttachmentType<?>, AttachmentType<GuardState>> GUARD_STAMINA =
            ATTACHMENT_TYPES.register("guard_stamina", () -> AttachmentType
                    .builder(() -> GuardState.EMPTY)
                    .serialize(GuardState.CODEC)
                    .build());

    /** Stamp of the last counted block. */
    public static final DeferredHolder<AttachmentType<?>, AttachmentType<GuardStamp>> GUARD_LAST_BLOCK =
            ATTACHMENT_TYPES.register("guard_last_block", () -> AttachmentType
                    .builder(() -> GuardStamp.NONE)
                    .serialize(GuardStamp.CODEC)
                    .build());

    /** Cooldown readiness state. */
    public static final DeferredHolder<AttachmentType<?>, AttachmentType<CooldownState>> COOLDOWN =
            ATTACHMENT_TYPES.register("cooldown", () -> AttachmentType
                    .builder(() -> CooldownState.READY)
                    .serialize(CooldownState.CODEC)
                    .build());

    /** The hammer's streak state. */
    public static final DeferredHolder<AttachmentType<?>, AttachmentType<StreakState>> HAMMER_STREAK =
            ATTACHMENT_TYPES.register("hammer_streak", () -> AttachmentType
                    .builder(() -> StreakState.EMPTY)
                    .serialize(StreakState.CODEC)
                    .build());

    /** Parry state. */
    public static final DeferredHolder<AttachmentType<?>, AttachmentType<ParryState>> PARRY =
            ATTACHMENT_TYPES.register("parry", () -> AttachmentType
                    .builder(() -> ParryState.READY)
                    .serialize(ParryState.CODEC)
                    .build());

    /** A parry's pending counter-window. */
    public static final DeferredHolder<AttachmentType<?>, AttachmentType<ContragolpeWindow>> CONTRAGOLPE =
            ATTACHMENT_TYPES.register("contragolpe", () -> AttachmentType
                    .builder(() -> ContragolpeWindow.NONE)
                    .build());

    /** Lunge state. */
    public static final DeferredHolder<AttachmentType<?>, AttachmentType<LungeState>> LUNGE =
            ATTACHMENT_TYPES.register("lunge", () -> AttachmentType
                    .builder(() -> LungeState.IDLE)
                    .serialize(LungeState.CODEC)
                    .build());

    /** Targets the active lunge already struck. */
    public static final DeferredHolder<AttachmentType<?>, AttachmentType<Set<LivingEntity>>> LUNGE_HITS =
            ATTACHMENT_TYPES.register("lunge_hits", () -> AttachmentType
                    .<Set<LivingEntity>>builder(() -> new LinkedHashSet<>())
                    .build());

    /** Frenzy enchant state. */
    public static final DeferredHolder<AttachmentType<?>, AttachmentType<FrenzyState>> FRENZY =
            ATTACHMENT_TYPES.register("frenzy", () -> AttachmentType
                    .builder(() -> FrenzyState.EMPTY)
                    .build());

    /** Last synced state, for change detection. */
    public static final DeferredHolder<AttachmentType<?>, AttachmentType<SyncState>> LAST_SYNCED =
            ATTACHMENT_TYPES.register("last_synced", () -> AttachmentType
                    .builder(() -> SyncState.NEVER)
                    .serialize(SyncState.CODEC)
                    .build());

    /** Last Arcabuz button state seen, for edge detection. */
    public static final DeferredHolder<AttachmentType<?>, AttachmentType<Boolean>> ARCABUZ_BUTTON =
            ATTACHMENT_TYPES.register("arcabuz_button", () -> AttachmentType
                    .builder(() -> false)
                    .build());

    /** A deferred fall-related hit. */
    public static final DeferredHolder<AttachmentType<?>, AttachmentType<FallDeferral>> FALL_DEFERRAL =
            ATTACHMENT_TYPES.register("fall_deferral", () -> AttachmentType
                    .builder(() -> FallDeferral.NONE)
                    .serialize(FallDeferral.CODEC)
                    .build());

    /** A pending hit. */
    public static final DeferredHolder<AttachmentType<?>, AttachmentType<PendingHit>> PENDING_HIT =
            ATTACHMENT_TYPES.register("pending_hit", () -> AttachmentType
                    .builder(() -> PendingHit.NONE)
                    .build());

    /** Special charge meter. */
    public static final DeferredHolder<AttachmentType<?>, AttachmentType<ChargeState>> SPECIAL_CHARGE =
            ATTACHMENT_TYPES.register("special_charge", () -> AttachmentType
                    .builder(() -> ChargeState.EMPTY)
                    .build());

    /** Second-wind window. */
    public static final DeferredHolder<AttachmentType<?>, AttachmentType<SecondWindWindow>> SECOND_WINDOW =
            ATTACHMENT_TYPES.register("second_window", () -> AttachmentType
                    .builder(() -> SecondWindWindow.NONE)
                    .build());

    /** Guard-free state. */
    public static final DeferredHolder<AttachmentType<?>, AttachmentType<GuardFree>> GUARD_FREE =
            ATTACHMENT_TYPES.register("guard_free", () -> AttachmentType
                    .builder(() -> GuardFree.READY)
                    .build());

    /** Adrenalina state. */
    public static final DeferredHolder<AttachmentType<?>, AttachmentType<Adrenalina>> ADRENALINA =
            ATTACHMENT_TYPES.register("adrenalina", () -> AttachmentType
                    .builder(() -> Adrenalina.READY)
                    .build());

    /** Corte gemelo state. */
    public static final DeferredHolder<AttachmentType<?>, AttachmentType<CorteGemelo>> CORTE_GEMELO =
            ATTACHMENT_TYPES.register("corte_gemelo", () -> AttachmentType
                    .builder(() -> CorteGemelo.READY)
                    .build());

    /** Survival state. */
    public static final DeferredHolder<AttachmentType<?>, AttachmentType<SurvivalState>> SURVIVAL =
            ATTACHMENT_TYPES.register("survival", () -> AttachmentType
                    .builder(() -> SurvivalState.NEW)
                    .build());

    /** Paliza streak state. */
    public static final DeferredHolder<AttachmentType<?>, AttachmentType<StreakState>> PALIZA_STREAK =
            ATTACHMENT_TYPES.register("paliza_streak", () -> AttachmentType
                    .builder(() -> StreakState.EMPTY)
                    .serialize(StreakState.CODEC)
                    .build());

    /**
     * The class only holds static registrations, so it is never instantiated.
     */
    private ModAttachments() {
    }
}
