package com.dorrivan.combat.weaponpack;

import com.dorrivan.combat.core.weapon.SpecialType;
import com.dorrivan.combat.core.weapon.WeaponProfile;

import java.util.List;

/**
 * El resultado del resolve para UN ítem: los campos de la entrada, con el arquetipo como respaldo,
 * y los avisos generados al resolver.
 */
public record ResolvedWeapon(
        String source,
        WeaponProfile profile,
        SpecialType special,
        Boolean canCharge,
        Float chargeBonus,
        Integer fullChargeTicks,
        Float damage,
        Float attackSpeed,
        Integer maxTargets,
        Integer durability,
        Float reachDistance,
        WeaponPackSpec.Cone cone,
        WeaponPackSpec.ShotReach shot,
        WeaponPackSpec.Knockback knockback,
        WeaponPackSpec.Guard guard,
        String slash,
        String pose,
        String swing,
        String hit,
        String charged,
        String name,
        String tab,
        List<String> warnings
) {
    public ResolvedWeapon {
        // Takes an unmodifiable copy, so the resolver's list can no longer change the record; a
        // null list or a null warning would throw.
        warnings = List.copyOf(warnings);
    }
}
