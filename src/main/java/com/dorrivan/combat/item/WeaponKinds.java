package com.dorrivan.combat.item;

import com.dorrivan.combat.core.weapon.WeaponProfile;

import java.util.EnumSet;
import java.util.Set;

/**
 * The weapon profiles that fight.
 */
public final class WeaponKinds {
    private WeaponKinds() {
    }

    /**
     * The profiles that attack.
     */
    private static final Set<WeaponProfile> COMBAT = EnumSet.of(
            WeaponProfile.UNARMED, WeaponProfile.SWORD, WeaponProfile.AXE, WeaponProfile.SHOVEL,
            WeaponProfile.MACE, WeaponProfile.TRIDENT, WeaponProfile.ROPERA, WeaponProfile.HALBERD,
            WeaponProfile.WARHAMMER, WeaponProfile.DAGGER, WeaponProfile.SABRE, WeaponProfile.ARCABUZ,
            WeaponProfile.HOE);

    /**
     * True for a non-null profile in the combat set.
     */
    public static boolean fights(WeaponProfile profile) {
        // Null is rejected before the lookup because EnumSet.contains is not relied on for null.
        return profile != null && COMBAT.contains(profile);
    }

    /**
     * An unmodifiable copy of the combat set.
     */
    public static Set<WeaponProfile> combatProfiles() {
        // A copy is returned so callers cannot change the set fights() reads.
        return Set.copyOf(COMBAT);
    }
}
