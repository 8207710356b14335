package com.dorrivan.combat.weaponpack;

import com.dorrivan.combat.core.weapon.SpecialType;
import com.dorrivan.combat.core.weapon.WeaponProfile;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Un ARQUETIPO -- una plantilla de arma NOMBRADA a la que una entrada de pack puede referirse por nombre.
 *
 * Pura: la usa {@link PackResolver} sin tocar MC.
 */
public record ArchetypeSpec(
        WeaponProfile profile,    // el molde de COMPORTAMIENTO
        SpecialType special,      // la habilidad especial
        Boolean canCharge,        // si puede cargar; null = sin especificar
        String slash,             // el barrido del swing
        String pose               // la pose
) {

    /** BUILTINS -- los arquetipos base. Los packs los sobrescriben por nombre. */
    public static Map<String, ArchetypeSpec> builtins() {
        return BUILTINS;
    }

    /**
     * Built once when the class loads; resolvers copy it rather than changing it.
     */
    private static final Map<String, ArchetypeSpec> BUILTINS = built();

    private static Map<String, ArchetypeSpec> built() {
        Map<String, ArchetypeSpec> m = new LinkedHashMap<>();
        m.put("dagger", new ArchetypeSpec(WeaponProfile.DAGGER, SpecialType.NONE, null, null, null));
        m.put("sword", new ArchetypeSpec(WeaponProfile.SWORD, SpecialType.NONE, null, null, null));
        m.put("rapier", new ArchetypeSpec(WeaponProfile.ROPERA, SpecialType.LUNGE, null, null, null));
        m.put("sabre", new ArchetypeSpec(WeaponProfile.SABRE, SpecialType.PARRY, null, null, null));
        // Only the hammer fixes canCharge; every other built-in leaves it null so the entry or a
        // later default decides.
        m.put("hammer", new ArchetypeSpec(WeaponProfile.WARHAMMER, SpecialType.NONE, false, null, null)); // el martillo no carga
        m.put("mace", new ArchetypeSpec(WeaponProfile.MACE, SpecialType.NONE, null, null, null));
        // Shares the rapier's behaviour profile but has no LUNGE special.
        m.put("spear", new ArchetypeSpec(WeaponProfile.ROPERA, SpecialType.NONE, null, null, null));
        m.put("polearm", new ArchetypeSpec(WeaponProfile.HALBERD, SpecialType.MULTI_HIT, null, null, null));
        m.put("axe", new ArchetypeSpec(WeaponProfile.AXE, SpecialType.NONE, null, null, null));
        // Returns an unmodifiable copy, so callers that try to add or overwrite directly fail;
        // overrides must go into a copy, as PackResolver does.
        return Map.copyOf(m);
    }
}
