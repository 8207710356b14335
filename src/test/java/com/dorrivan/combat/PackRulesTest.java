/*
 * Checks the weapon-pack rules without driving the game. YAML text goes through WeaponPackLoader,
 * which returns WeaponPackSpec records together with a list of warnings. PackResolver then merges
 * a list of those specs for one item id and its tags into a ResolvedWeapon, and WeaponTables
 * supplies the per-profile values behind the packs. The class keeps no state apart from the FULL
 * text. Each test builds its own input, and the folder test writes only into a JUnit temporary
 * directory.
 */
package com.dorrivan.combat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.dorrivan.combat.core.weapon.ReachProfile;
import com.dorrivan.combat.core.weapon.SpecialType;
import com.dorrivan.combat.core.weapon.WeaponProfile;
import com.dorrivan.combat.item.WeaponTables;
import com.dorrivan.combat.weaponpack.PackResolver;
import com.dorrivan.combat.weaponpack.ResolvedWeapon;
import com.dorrivan.combat.weaponpack.WeaponPackLoader;
import com.dorrivan.combat.weaponpack.WeaponPackSpec;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The rules J29 and J30 rest on: the pack parser and its warnings, the resolver, the weapon tables. */
class PackRulesTest {
    /**
     * Sets every key of one weapon entry and one archetype, so the parser test can check that each
     * field arrives. The test expects no warnings from this text, so every key here must be one
     * the loader accepts.
     */
    private static final String FULL = """
            version: 1
            weapons:
              - match: { id: minecraft:iron_sword }
                archetype: sword
                stats:
                  damage: 3.5
                  attack_speed: 1.8
                  durability: 260
                  max_targets: 2
                  charge: { can_charge: true, bonus: 0.6, full_charge_ticks: 25 }
                  knockback: { horizontal: 0.16, vertical: 0.03 }
                reach: { distance: 3.6 }
                cone: { horizontal: 35, vertical: 30 }
                shot: { distance: 9, horizontal: 4, vertical: 3 }
                guard: { points: 1, arc: 90, regen: 40, stun: 100 }
                special: parry
                texture: { slash: cortescombat:textures/particle/slash/iron_sword.png }
                sounds: { swing: a:swing, hit: a:hit, charged: a:charged }
                animation: { pose: sword }
                display: { name: Espada, tab: cortescombat }
            archetypes:
              pesada: { profile: warhammer, special: slam, charge: false, slash: s, pose: p }
            """;

    /**
     * Parses the text and keeps the first pack. The result must hold at least one pack, or get(0)
     * throws IndexOutOfBoundsException, so callers pass text that starts with version: 1.
     */
    private static WeaponPackSpec one(String origin, String yaml) {
        return WeaponPackLoader.fromYaml(origin, yaml).packs().get(0);
    }

    @Test
    void theParserReadsEveryFieldOfAnEntryAndAnArchetype() {
        WeaponPackLoader.Result result = WeaponPackLoader.fromYaml("full.yaml", FULL);
        assertEquals(List.of(), result.warnings());
        WeaponPackSpec.Entry e = result.packs().get(0).weapons().get(0);
        assertEquals("minecraft:iron_sword", e.id());
        // Stats is compared as one record, so the constructor order counts: damage, attack speed,
        // durability, can_charge, bonus, full_charge_ticks, max_targets, then knockback.
        // max_targets is written before charge in the YAML but comes after the charge fields here.
        assertEquals(new WeaponPackSpec.Stats(3.5f, 1.8f, 260, true, 0.6f, 25, 2,
                new WeaponPackSpec.Knockback(0.16f, 0.03f)), e.stats());
        assertEquals(3.6f, e.reach().distance());
        assertEquals(new WeaponPackSpec.Cone(35f, 30f), e.cone());
        assertEquals(new WeaponPackSpec.ShotReach(9f, 4f, 3f), e.shot());
        assertEquals(new WeaponPackSpec.Guard(1, 90f, 40, 100), e.guard());
        assertEquals(new WeaponPackSpec.Sounds("a:swing", "a:hit", "a:charged"), e.sounds());
        assertEquals("cortescombat:textures/particle/slash/iron_sword.png", e.slash());
        assertEquals(new WeaponPackSpec.Display("Espada", "cortescombat"), e.display());
        // An id match gives specificity 2. The bad-field test shows that an entry with no match
        // gets 0.
        assertEquals(2, e.specificity());
        // Archetypes are keyed by their name in the pack. Their profile and special names map to
        // enum constants, and charge: false maps to canCharge.
        var archetype = result.packs().get(0).archetypes().get("pesada");
        assertEquals(WeaponProfile.WARHAMMER, archetype.profile());
        assertEquals(SpecialType.SLAM, archetype.special());
        assertFalse(archetype.canCharge());
    }

    @Test
    void aBadFieldIsAWarningWithItsPathAndTheRestOfTheEntryIsKept() {
        // Each line breaks one rule: an unknown root key, a word where a number belongs, an
        // unknown stats key, a string where the cone map goes, a scalar reach, a plain-text list
        // item, an entry with an archetype but no match or creates, a scalar archetype, and
        // unknown profile and special names. The fractional max_targets is not meant to warn.
        WeaponPackLoader.Result result = WeaponPackLoader.fromYaml("bad.yaml", """
                version: 1
                extra: 1
                weapons:
                  - match: { tag: "#minecraft:swords" }
                    stats: { damage: alto, attack_speed: 2.0, colour: red, max_targets: 2.9 }
                    cone: wide
                    reach: 4
                  - just text
                  - archetype: sword
                archetypes:
                  rota: 3
                  mala: { profile: lanza, special: volar }
                """);
        List<String> w = result.warnings();
        List<String> expected = List.of(
                "bad.yaml :: raíz :: campo desconocido 'extra'",
                "weapons[0].stats.damage debería ser un número",
                "weapons[0].stats :: campo desconocido 'colour'",
                "weapons[0].cone: la banda 'wide' ya no existe",
                "weapons[0].reach no es un mapa",
                "weapons[1] no es un mapa",
                "weapons[2] sin identidad",
                "arquetipo 'rota' no es un mapa",
                "profile desconocido 'lanza'",
                "special desconocido 'volar'");
        // Each expected text only has to appear inside some warning, so only its meaningful part
        // is pinned. The size check that follows rules out extra warnings, which leaves exactly
        // ten, including none for max_targets 2.9.
        for (String part : expected) {
            assertTrue(w.stream().anyMatch(l -> l.contains(part)), part + " in " + w);
        }
        assertEquals(expected.size(), w.size(), w.toString());
        List<WeaponPackSpec.Entry> entries = result.packs().get(0).weapons();
        // The plain-text item disappears from the entries. The entry with no identity is kept even
        // though it warned.
        assertEquals(2, entries.size(), "the text item is dropped, the entry with no identity kept");
        assertEquals(2.0f, entries.get(0).stats().attackSpeed());
        // A field that fails to parse becomes null rather than rejecting the entry, and the valid
        // attack_speed beside it survives.
        assertNull(entries.get(0).stats().damage());
        // 2.9 becomes 2 with no warning.
        assertEquals(2, entries.get(0).stats().maxTargets(), "a whole number is truncated");
        assertEquals(0, entries.get(1).specificity());
        // An entry with no identity matches nothing, even when the tag test answers true for every
        // tag.
        assertFalse(entries.get(1).matches("minecraft:iron_sword", tag -> true));
    }

    @Test
    void unreadableYamlAMissingOrUnknownVersionOrAnEmptyFileRejectTheFile() {
        // The six inputs are an unclosed list, a file with no version key, version 2, version as
        // the string "1", empty text, and a top-level list. Each one throws ParseException instead
        // of producing warnings, and the exception carries the file's origin.
        for (String yaml : List.of("weapons: [", "weapons: []", "version: 2", "version: \"1\"", "", "- 1")) {
            var e = assertThrows(WeaponPackLoader.ParseException.class, () -> WeaponPackLoader.fromYaml("x.yaml", yaml), yaml);
            assertEquals("x.yaml", e.origin());
        }
        // A file holding only version: 1 is the smallest accepted pack and produces no warnings.
        assertEquals(List.of(), WeaponPackLoader.fromYaml("x.yaml", "version: 1").warnings());
    }

    @Test
    void aFolderLoadsItsYamlFilesInNameOrderAndABadFileOnlyWarns(@TempDir Path dir) throws Exception {
        // A folder that does not exist gives neither packs nor warnings. The folder loader on its
        // own adds no built-in pack.
        assertEquals(0, WeaponPackLoader.loadDirectory(dir.resolve("missing")).packs().size());
        assertEquals(List.of(), WeaponPackLoader.loadDirectory(dir.resolve("missing")).warnings());
        // b.YML shows that an upper-case extension is accepted, and c.yaml.example shows that a
        // file with a trailing extra suffix is skipped.
        Files.writeString(dir.resolve("b.YML"), "version: 1\nweapons: [{creates: 'x:b'}]");
        Files.writeString(dir.resolve("a.yaml"), "version: 1\nweapons: [{creates: 'x:a'}]");
        Files.writeString(dir.resolve("c.yaml.example"), "version: 1");
        Files.writeString(dir.resolve("broken.yaml"), "version: [");
        WeaponPackLoader.Result all = WeaponPackLoader.loadAll(dir);
        // loadAll puts builtin.yaml first, then the folder's files in name order. The broken file
        // is absent from the list.
        assertEquals(List.of("builtin.yaml", "a.yaml", "b.YML"), all.packs().stream().map(WeaponPackSpec::origin).toList());
        assertEquals(1, all.warnings().size(), all.warnings().toString());
        // The one warning comes from broken.yaml, and it starts with the file name and " :: ",
        // like the root-level warnings.
        assertTrue(all.warnings().get(0).startsWith("broken.yaml :: "));
    }

    @Test
    void theResolverTakesTheMostSpecificEntryLastOnATieAndFallsBackToTheArchetype() {
        // The first pack has a tag entry for every sword and an id entry for the iron sword. The
        // id entry gives a charge bonus that the later entry leaves out.
        WeaponPackSpec first = one("a.yaml", """
                version: 1
                weapons:
                  - match: { tag: "#minecraft:swords" }
                    archetype: sabre
                    stats: { damage: 1 }
                  - match: { id: minecraft:iron_sword }
                    archetype: rapier
                    stats: { damage: 2, charge: { bonus: 0.9 } }
                """);
        // The second pack matches the iron sword by id again, so the two packs tie at specificity
        // 2. It also defines an archetype named rapier, which takes the built-in name.
        WeaponPackSpec second = one("b.yaml", """
                version: 1
                weapons:
                  - match: { id: minecraft:iron_sword }
                    archetype: hammer
                    special: parry
                    stats: { damage: 3, max_targets: 4, durability: 99 }
                    reach: { distance: 4.5 }
                  - match: { id: minecraft:stone_sword }
                    archetype: rapier
                archetypes:
                  rapier: { profile: dagger }
                """);
        List<WeaponPackSpec> packs = List.of(first, second);

        // For the iron sword, both id entries outrank the tag entry. On the tie, the later pack
        // wins, so damage is 3 from b.yaml. Its profile comes from the built-in hammer archetype
        // and its special from the entry itself. The 0.9 bonus from a.yaml is not merged in, so
        // chargeBonus stays null.
        ResolvedWeapon iron = PackResolver.resolve("minecraft:iron_sword", Set.of("minecraft:swords"), packs);
        assertEquals("id=minecraft:iron_sword", iron.source());
        assertEquals(3f, iron.damage(), "the later of two id entries");
        assertEquals(WeaponProfile.WARHAMMER, iron.profile(), "from the built-in archetype");
        assertEquals(SpecialType.PARRY, iron.special(), "the entry's own special beats the archetype's");
        assertFalse(iron.canCharge(), "the hammer archetype does not charge");
        assertNull(iron.chargeBonus(), "stats never come from an earlier entry");
        assertEquals(4, iron.maxTargets());
        assertEquals(99, iron.durability());
        assertEquals(4.5f, iron.reachDistance());

        // The golden sword has no id entry, so the a.yaml tag entry decides, and its sabre
        // archetype gives the profile.
        ResolvedWeapon gold = PackResolver.resolve("minecraft:golden_sword", Set.of("minecraft:swords"), packs);
        assertEquals(1f, gold.damage(), "the tag entry");
        assertEquals(WeaponProfile.SABRE, gold.profile());
        // The stone sword's rapier resolves to the pack's own archetype, DAGGER, and not to the
        // built-in one of that name.
        assertEquals(WeaponProfile.DAGGER,
                PackResolver.resolve("minecraft:stone_sword", Set.of(), packs).profile(), "a pack archetype replaces a built-in by name");
        // No entry matches a stick, so the resolver returns null rather than an empty weapon.
        assertNull(PackResolver.resolve("minecraft:stick", Set.of(), packs));

        // Resolver warnings are kept on the ResolvedWeapon, not on the loader result. An unknown
        // archetype leaves the profile null, and its warning comes first of the two.
        WeaponPackSpec unknown = one("c.yaml", "version: 1\nweapons: [{creates: 'x:y', archetype: nada, profile: lanza}]");
        ResolvedWeapon y = PackResolver.resolve("x:y", Set.of(), List.of(unknown));
        assertNull(y.profile());
        assertEquals(2, y.warnings().size(), y.warnings().toString());
        assertTrue(y.warnings().get(0).contains("arquetipo desconocido 'nada'"));
    }

    @Test
    void theTablesGiveEachProfileItsCapsRepeatsAndShot() {
        // maxTargets is a per-profile cap: 3 for the mace, 6 for the hoe, and 1 for the sword.
        assertEquals(3, WeaponTables.maxTargets(WeaponProfile.MACE));
        assertEquals(6, WeaponTables.maxTargets(WeaponProfile.HOE));
        assertEquals(1, WeaponTables.maxTargets(WeaponProfile.SWORD));
        assertTrue(WeaponTables.hitsSeveral(WeaponProfile.HOE));
        assertFalse(WeaponTables.hitsSeveral(WeaponProfile.HALBERD));
        // autoRepeats depends on the profile and on whether the weapon charges, so the same DAGGER
        // gives opposite answers.
        assertTrue(WeaponTables.autoRepeats(WeaponProfile.DAGGER, false), "a fighting weapon that does not charge");
        assertFalse(WeaponTables.autoRepeats(WeaponProfile.DAGGER, true), "unless it cocks");
        assertFalse(WeaponTables.autoRepeats(WeaponProfile.SWORD, false), "a charging weapon is held, not repeated");
        assertFalse(WeaponTables.canHoldDown(WeaponProfile.MACE), "the mace never repeats");
        assertFalse(WeaponTables.firesOnPress(WeaponProfile.PICKAXE), "not a weapon");
        assertFalse(WeaponTables.repeatingProfiles().contains(WeaponProfile.MACE));
        assertEquals(ReachProfile.NONE, WeaponTables.shotReach(WeaponProfile.SWORD));
        assertFalse(WeaponTables.shotReach(WeaponProfile.ARCABUZ).isNone());
        assertEquals(1.3f, WeaponTables.pullFor(WeaponProfile.TRIDENT));
        assertEquals(0f, WeaponTables.pullFor(WeaponProfile.SWORD));
        // Every profile must have a reach, charge, knockback and special row. repeatingProfiles
        // must hold exactly the profiles for which autoRepeats(p, false) is true. A new profile
        // therefore needs rows in every table.
        for (WeaponProfile p : WeaponProfile.values()) {
            assertTrue(WeaponTables.reach(p) != null && WeaponTables.charge(p) != null
                    && WeaponTables.knockback(p) != null && WeaponTables.special(p) != null, p.toString());
            assertEquals(WeaponTables.autoRepeats(p, false), WeaponTables.repeatingProfiles().contains(p), "repeats: " + p);
        }
        // The reach table has one key per profile. Map.copyOf would also throw
        // NullPointerException if the table held a null key or value.
        assertEquals(Map.copyOf(WeaponTables.reachTable()).size(), WeaponProfile.values().length);
    }
}
