package com.dorrivan.combat.item;

import com.dorrivan.combat.core.weapon.ChargeProfile;
import com.dorrivan.combat.core.weapon.KnockbackProfile;
import com.dorrivan.combat.core.weapon.ReachProfile;
import com.dorrivan.combat.core.weapon.SpecialType;
import com.dorrivan.combat.core.weapon.WeaponProfile;

import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Every per-weapon combat table, keyed by {@link WeaponProfile}:
 * {@link ReachProfile reach} (hit volume + swing range), {@link ChargeProfile
 * charge} (hold-to-release), {@link KnockbackProfile knockback}, {@link
 * SpecialType special} ability, shot reach, the optional multi-target mapping
 * and the forward pull.
 *
 * <p>Everything is a {@link Map} rather than a switch so adding a weapon is one
 * entry per section here.
 */
public final class WeaponTables {

    // ---- Reach -----------------------------------------------------------
    private static final Map<WeaponProfile, ReachProfile> REACH =
            new HashMap<>();

    // ---- Charge ----------------------------------------------------------
    private static final Map<WeaponProfile, ChargeProfile> CHARGE =
            new HashMap<>();

    // ---- Knockback -------------------------------------------------------
    private static final Map<WeaponProfile, KnockbackProfile> KNOCKBACK =
            new HashMap<>();

    // ---- Specials --------------------------------------------------------
    private static final Map<WeaponProfile, SpecialType> SPECIAL =
            new HashMap<>();

    // ---- Shot (ranged volley) reach -------------------------------------
    // Every profile defaults to ReachProfile.NONE; only weapons that fire a
    // shot get a real entry.
    private static final Map<WeaponProfile, ReachProfile> SHOT_REACH =
            new HashMap<>();

    /**
     * Assigned once in the static block below. Being final, each of these must get exactly one
     * assignment there before the class finishes loading.
     */
    private static final Map<WeaponProfile, Integer> MULTI_TARGET;
    private static final Set<WeaponProfile> NEVER_REPEATS;

    /**
     * Forward pull per weapon, keyed by {@link WeaponProfile}. A profile with no
     * entry here does not pull.
     */
    private static final Map<WeaponProfile, Float> PULL;

    private WeaponTables() {}

    /**
     * The reach map wrapped read-only — iterable, but no caller can re-key or
     * add a weapon.
     */
    public static Map<WeaponProfile, ReachProfile> reachTable() {
        // This is a read-only view over REACH, not a copy, so entries put into REACH later still
        // show through it.
        return Collections.unmodifiableMap(REACH);
    }

    /**
     * How many distinct enemies this profile's single cut can hit — 1 for the
     * plain single-hit weapons, more for a multi-target one. Read from
     * {@link #MULTI_TARGET} only.
     */
    public static int maxTargets(WeaponProfile profile) {
        Integer declared = MULTI_TARGET.get(profile);
        // A profile absent from MULTI_TARGET counts as single-target. For example, SWORD gives 1
        // and HOE gives 6.
        return declared == null ? 1 : declared;
    }

    /**
     * Whether one cut can hit more than one target. True exactly for the
     * {@link #MULTI_TARGET} profiles.
     */
    public static boolean hitsSeveral(WeaponProfile profile) {
        // This is true only where MULTI_TARGET declares a cap above 1. Today that is MACE with 3
        // and HOE with 6.
        return maxTargets(profile) > 1;
    }

    /**
     * Whether this weapon re-fires on its own while its key is held: a combat
     * weapon that does not charge, is not in {@link #NEVER_REPEATS} and is not
     * {@code cocks}.
     */
    public static boolean autoRepeats(WeaponProfile profile, boolean cocks) {
        // The fights check comes first, so a non-combat profile never reaches charge(). Any combat
        // profile must have a CHARGE entry, otherwise canCharge() is called on null.
        return WeaponKinds.fights(profile) && !charge(profile).canCharge()
                && !NEVER_REPEATS.contains(profile) && !cocks;
    }

    /**
     * Whether the weapon may be <em>held</em> rather than tapped — {@link
     * #autoRepeats} without cocking. The mace never auto-repeats
     * ({@link #NEVER_REPEATS}).
     */
    public static boolean canHoldDown(WeaponProfile profile) {
        // Passing false means only the charge and NEVER_REPEATS rules decide. MACE has no charge
        // but is still excluded by NEVER_REPEATS.
        return autoRepeats(profile, false);
    }

    /**
     * Whether this weapon strikes on the press: a combat weapon that does not
     * charge. Read from {@link #CHARGE} only.
     */
    public static boolean firesOnPress(WeaponProfile profile) {
        // Like autoRepeats, this relies on every combat profile having a CHARGE entry.
        return WeaponKinds.fights(profile) && !charge(profile).canCharge();
    }

    static {
        // The three numbers are passed to ReachProfile in constructor order. reach() returns null
        // for any profile left out here.
        REACH.put(WeaponProfile.NONE, new ReachProfile(3.0F, 25.0F, 20.0F));
        REACH.put(WeaponProfile.UNARMED, new ReachProfile(2.5F, 28.0F, 22.0F));
        REACH.put(WeaponProfile.SWORD, new ReachProfile(3.6F, 35.0F, 30.0F));
        REACH.put(WeaponProfile.AXE, new ReachProfile(3.4F, 35.0F, 25.0F));
        REACH.put(WeaponProfile.PICKAXE, new ReachProfile(3.0F, 35.0F, 30.0F));
        REACH.put(WeaponProfile.SHOVEL, new ReachProfile(3.0F, 35.0F, 30.0F));
        REACH.put(WeaponProfile.MACE, new ReachProfile(3.4F, 30.0F, 40.0F));
        REACH.put(WeaponProfile.TRIDENT, new ReachProfile(5.3F, 15.0F, 25.0F));
        REACH.put(WeaponProfile.HOE, new ReachProfile(3.2F, 60.0F, 50.0F));
        REACH.put(WeaponProfile.ROPERA, new ReachProfile(3.6F, 13.0F, 16.0F));
        REACH.put(WeaponProfile.DAGGER, new ReachProfile(2.9F, 49.0F, 31.0F));
        REACH.put(WeaponProfile.HALBERD, new ReachProfile(5.0F, 60.0F, 35.0F));
        REACH.put(WeaponProfile.WARHAMMER, new ReachProfile(3.4F, 36.0F, 36.0F));
        REACH.put(WeaponProfile.SABRE, new ReachProfile(2.25F, 75.0F, 25.0F));
        REACH.put(WeaponProfile.ARCABUZ, new ReachProfile(2.6F, 46.0F, 35.0F));

        // Every profile starts with no shot reach.
        for (WeaponProfile profile : WeaponProfile.values()) {
            // Filling every enum constant first means shotReach() never returns null. This loop
            // must run before the ARCABUZ put, because put replaces the earlier NONE entry for the
            // same key.
            SHOT_REACH.put(profile, ReachProfile.NONE);
        }
        // Only the arcabuz fires a shot.
        SHOT_REACH.put(WeaponProfile.ARCABUZ, new ReachProfile(
                6.5F, 32.0F, 24.0F));

        // Profiles that do not charge use ChargeProfile.NONE rather than being left out. That
        // keeps charge() from returning null for these profiles.
        CHARGE.put(WeaponProfile.NONE, ChargeProfile.NONE);
        CHARGE.put(WeaponProfile.UNARMED, new ChargeProfile(true, 0.3F, 12));
        CHARGE.put(WeaponProfile.SWORD, new ChargeProfile(true, 0.5F, 25));
        CHARGE.put(WeaponProfile.AXE, new ChargeProfile(true, 2.0F, 60));
        CHARGE.put(WeaponProfile.PICKAXE, ChargeProfile.NONE);
        CHARGE.put(WeaponProfile.SHOVEL, new ChargeProfile(true, 0.4F, 33));
            CHARGE.put(WeaponProfile.MACE, ChargeProfile.NONE);
            CHARGE.put(WeaponProfile.HOE, ChargeProfile.NONE);
            CHARGE.put(WeaponProfile.TRIDENT, new ChargeProfile(true, 0.5F, 25));
            CHARGE.put(WeaponProfile.ROPERA, ChargeProfile.NONE);
        // The dagger does not charge at all.
            CHARGE.put(WeaponProfile.DAGGER, ChargeProfile.NONE);
        CHARGE.put(WeaponProfile.HALBERD, new ChargeProfile(true, 0.6F, 36));
        CHARGE.put(WeaponProfile.WARHAMMER, new ChargeProfile(true, 0.6F, 32));
            CHARGE.put(WeaponProfile.SABRE, new ChargeProfile(true, 1.0F, 20));
            CHARGE.put(WeaponProfile.ARCABUZ, ChargeProfile.NONE);

        KNOCKBACK.put(WeaponProfile.NONE, new KnockbackProfile(0.12F, 0.02F));
        KNOCKBACK.put(WeaponProfile.UNARMED, new KnockbackProfile(0.10F, 0.02F));
        KNOCKBACK.put(WeaponProfile.SWORD, new KnockbackProfile(0.55F, 0.10F));
        KNOCKBACK.put(WeaponProfile.AXE, new KnockbackProfile(0.34F, 0.08F));
        KNOCKBACK.put(WeaponProfile.PICKAXE, new KnockbackProfile(0.22F, 0.05F));
        KNOCKBACK.put(WeaponProfile.SHOVEL, new KnockbackProfile(1.365F, 0.156F));
        KNOCKBACK.put(WeaponProfile.MACE, new KnockbackProfile(0.30F, 0.10F));
        KNOCKBACK.put(WeaponProfile.TRIDENT, new KnockbackProfile(0.30F, 0.12F));
        KNOCKBACK.put(WeaponProfile.HOE, new KnockbackProfile(0.06F, 0.01F));
        KNOCKBACK.put(WeaponProfile.ROPERA, new KnockbackProfile(0.16F, 0.03F));
        KNOCKBACK.put(WeaponProfile.DAGGER, new KnockbackProfile(0.14F, 0.03F));
        KNOCKBACK.put(WeaponProfile.HALBERD, new KnockbackProfile(0.45F, 0.14F));
        KNOCKBACK.put(WeaponProfile.WARHAMMER, new KnockbackProfile(0.55F, 0.30F));
        KNOCKBACK.put(WeaponProfile.SABRE, new KnockbackProfile(0.38F, 0.06F));
        // The arcabuz has the strongest horizontal knockback in the table.
        KNOCKBACK.put(WeaponProfile.ARCABUZ, new KnockbackProfile(1.10F, 0.18F));

        // Profiles without an ability map to SpecialType.NONE instead of null. linesFor still
        // guards against null and checks isPresent.
        SPECIAL.put(WeaponProfile.NONE, SpecialType.NONE);
        SPECIAL.put(WeaponProfile.UNARMED, SpecialType.NONE);
        SPECIAL.put(WeaponProfile.SWORD, SpecialType.NONE);
        SPECIAL.put(WeaponProfile.AXE, SpecialType.NONE);
        SPECIAL.put(WeaponProfile.PICKAXE, SpecialType.NONE);
        SPECIAL.put(WeaponProfile.SHOVEL, SpecialType.NONE);
            SPECIAL.put(WeaponProfile.MACE, SpecialType.NONE);
            SPECIAL.put(WeaponProfile.TRIDENT, SpecialType.NONE);
        // The hoe's special IS its multi-hit sweep.
        SPECIAL.put(WeaponProfile.HOE, SpecialType.MULTI_HIT);
        SPECIAL.put(WeaponProfile.ROPERA, SpecialType.LUNGE);
        SPECIAL.put(WeaponProfile.HALBERD, SpecialType.MULTI_HIT);
        SPECIAL.put(WeaponProfile.SABRE, SpecialType.PARRY);
        SPECIAL.put(WeaponProfile.DAGGER, SpecialType.NONE);
        SPECIAL.put(WeaponProfile.WARHAMMER, SpecialType.NONE);
        SPECIAL.put(WeaponProfile.ARCABUZ, SpecialType.FUSEE);

        // Multi-target caps are kept apart from SpecialType, so a weapon may have both.
                MULTI_TARGET = new HashMap<>();
        // These caps are what maxTargets returns. Any profile not listed falls back to 1.
        MULTI_TARGET.put(WeaponProfile.MACE, 3);
        MULTI_TARGET.put(WeaponProfile.HOE, 6);

        // This set is read by autoRepeats and repeatingProfiles, so adding a profile here stops it
        // repeating in both places.
        NEVER_REPEATS = EnumSet.of(WeaponProfile.MACE);

        PULL = new HashMap<>();
        // With this entry pullFor(TRIDENT) is 1.3F. Every other profile gets 0.
        PULL.put(WeaponProfile.TRIDENT, 1.3F);
    }

    /**
     * This profile's reach (hit volume + swing range), or null if the profile
     * has no entry.
     */
    public static ReachProfile reach(WeaponProfile profile) {
        // A null result here makes WeaponTooltip.linesFor return no lines.
        return REACH.get(profile);
    }

    /** This profile's charge. */
    public static ChargeProfile charge(WeaponProfile profile) {
        return CHARGE.get(profile);
    }

    /** This profile's per-weapon knockback fractions. */
    public static KnockbackProfile knockback(WeaponProfile profile) {
        return KNOCKBACK.get(profile);
    }

    /** This profile's special. */
    public static SpecialType special(WeaponProfile profile) {
        return SPECIAL.get(profile);
    }

    /**
     * This profile's ranged-shot reach; {@link ReachProfile#NONE} for weapons
     * that do not fire a shot.
     */
    public static ReachProfile shotReach(WeaponProfile profile) {
        // Never null for any WeaponProfile constant, because the static block fills every one.
        return SHOT_REACH.get(profile);
    }

    /**
     * This profile's forward pull from {@link #PULL}; 0 when it has none.
     */
    public static float pullFor(WeaponProfile profile) {
        Float pull = PULL.get(profile);
        // A missing entry means no pull, so this returns 0 rather than unboxing null.
        return pull == null ? 0.0F : pull;
    }

    /**
     * The profiles that auto-repeat while their key is held — every combat
     * profile that does not charge, except the {@link #NEVER_REPEATS} reservations.
     */
    public static Set<WeaponProfile> repeatingProfiles() {
        // EnumSet.copyOf throws if given an empty collection that is not itself an EnumSet.
        Set<WeaponProfile> repeats =
                EnumSet.copyOf(WeaponKinds.combatProfiles());
        repeats.removeAll(NEVER_REPEATS);
        repeats.removeIf(profile -> charge(profile).canCharge());
        // The returned set is immutable, so callers cannot change what counts as repeating.
        return Set.copyOf(repeats);
    }
}
