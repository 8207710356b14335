/*
 * Finds the pack entry that applies to an item and merges it with its archetype. Both public
 * resolve overloads end in the predicate version, which builds an archetype registry from the
 * builtins plus every pack's archetypes, picks the most specific matching entry, and hands it to
 * the private resolve. That step fills each behaviour field from the entry, else the archetype,
 * else null, and collects warnings for unknown names.
 */
package com.dorrivan.combat.weaponpack;

import com.dorrivan.combat.core.weapon.SpecialType;
import com.dorrivan.combat.core.weapon.WeaponProfile;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * RESUELVE la entrada de pack que aplica a un ítem y la mezcla con su arquetipo.
 * Pura: sin MC.
 */
public final class PackResolver {

    private PackResolver() {}

    /** Resolve mirando un conjunto de tags. Null cuando ninguna entrada aplica. */
    public static ResolvedWeapon resolve(String itemId, Collection<String> itemTags,
                                        List<WeaponPackSpec> packs) {
        // The collection form only adapts membership into a predicate, so both overloads pick the
        // same winner.
        return resolve(itemId, itemTags::contains, packs);
    }

    /** Resolve con un predicado de tags. Null cuando ninguna entrada aplica. */
    public static ResolvedWeapon resolve(String itemId, Predicate<String> hasTag,
                                         List<WeaponPackSpec> packs) {
        // Builtins are copied into a fresh mutable map so that pack archetypes can override names
        // without touching the shared builtin map.
        Map<String, ArchetypeSpec> reg = new LinkedHashMap<>(ArchetypeSpec.builtins());
        WeaponPackSpec.Entry winner = null;
        String winnerOrigin = null;

        for (WeaponPackSpec pack : packs) {
            // Later packs override earlier ones with the same name, and archetypes from packs
            // listed after the winner's pack are still registered before the entry is resolved.
            pack.archetypes().forEach(reg::put);            // los custom sobrescriben a un builtin por nombre
            for (WeaponPackSpec.Entry entry : pack.weapons()) {
                if (!entry.matches(itemId, hasTag)) continue;
                // a especificidad igual gana la ultima entrada
                if (winner == null || entry.specificity() >= winner.specificity()) {
                    // The winner's pack origin is kept alongside it so that warnings name the pack
                    // the entry came from.
                    winner = entry;
                    winnerOrigin = pack.origin();
                }
            }
        }

        // No matching entry, including an empty pack list, gives null rather than a default
        // weapon.
        if (winner == null) return null;
        return resolve(winner, winnerOrigin, reg);
    }

    private static ResolvedWeapon resolve(WeaponPackSpec.Entry entry, String origin,
                                          Map<String, ArchetypeSpec> reg) {
        List<String> warnings = new ArrayList<>();

        ArchetypeSpec archetype = null;
        // An unknown archetype name leaves archetype null, so every field the entry does not set
        // itself ends up null.
        if (entry.archetype() != null) {
            archetype = reg.get(entry.archetype());
            if (archetype == null) {
                warnings.add(origin + " :: arquetipo desconocido '" + entry.archetype() +
                        "' -- se ignora; el perfil cae al tag molde");
            }
        }

        // cada campo: el de la entrada si lo hay, si no el del arquetipo
        WeaponProfile profile = entry.profile() != null ? profileById(entry.profile(), origin, warnings)
                : archetype != null ? archetype.profile() : null;
        // An unknown special id gives null here, not the archetype's special, because the entry
        // value takes priority once present.
        SpecialType special = entry.special() != null ? specialById(entry.special(), origin, warnings)
                : archetype != null ? archetype.special() : null;

        WeaponPackSpec.Stats stats = entry.stats();
        // canCharge is read from stats, so an entry without stats still inherits the archetype's
        // value; for example "hammer" supplies false.
        Boolean canCharge = (stats != null && stats.canCharge() != null) ? stats.canCharge()
                : archetype != null ? archetype.canCharge() : null;

        WeaponPackSpec.Sounds snd = entry.sounds();
        String slash = entry.slash() != null ? entry.slash() : archetype != null ? archetype.slash() : null;
        String pose = entry.pose() != null ? entry.pose() : archetype != null ? archetype.pose() : null;

        WeaponPackSpec.Display display = entry.display();

        // Numeric stats, reach, cone, shot, knockback, guard, sounds and display come only from
        // the entry, with no archetype fallback.
        return new ResolvedWeapon(
                entry.identity(),
                profile, special, canCharge,
                stats != null ? stats.chargeBonus() : null,
                stats != null ? stats.fullChargeTicks() : null,
                stats != null ? stats.damage() : null,
                stats != null ? stats.attackSpeed() : null,
                stats != null ? stats.maxTargets() : null,
                stats != null ? stats.durability() : null,
                entry.reach() != null ? entry.reach().distance() : null,
                entry.cone(), entry.shot(), stats != null ? stats.knockback() : null, entry.guard(),
                slash, pose,
                snd != null ? snd.swing() : null,
                snd != null ? snd.hit() : null,
                snd != null ? snd.charged() : null,
                display != null ? display.name() : null,
                display != null ? display.tab() : null,
                warnings);
    }

    /**
     * Linear search over the enum's ids; an unknown id yields null even when the archetype has a
     * profile, since the entry field was non-null.
     */
    static WeaponProfile profileById(String id, String origin, List<String> warnings) {
        for (WeaponProfile p : WeaponProfile.values()) {
            if (p.id().equals(id)) return p;
        }
        warnings.add(origin + " :: profile desconocido '" + id + "' -- cae al tag molde");
        return null;
    }

    static SpecialType specialById(String id, String origin, List<String> warnings) {
        for (SpecialType s : SpecialType.values()) {
            if (s.id().equals(id)) return s;
        }
        warnings.add(origin + " :: special desconocido '" + id + "' -- se ignora");
        return null;
    }
}
