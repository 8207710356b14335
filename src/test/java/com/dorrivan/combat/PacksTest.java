/*
 * Runs the weapon-pack feature end to end in the booted game. writePacks puts one valid pack and
 * one malformed pack in the run folder, each test sends text commands through Launch and reads the
 * printed lines back, and removePacks deletes both files at the end. Launch boots once and caches
 * the start output, so the files must exist before the first Launch call in the JVM. The tests
 * share one world and one player, so spawned zombies, positions and held items carry over from one
 * test to the next.
 */
package com.dorrivan.combat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import com.dorrivan.combat.attack.WeaponStats;
import com.dorrivan.combat.core.weapon.ChargeProfile;
import com.dorrivan.combat.core.weapon.ReachProfile;
import com.dorrivan.combat.core.weapon.WeaponProfile;
import com.dorrivan.combat.registry.ModComponents;

import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** J29, J30 and J31 with a weapon pack in run/config/cortescombat/weapons/ before the start. */
class PacksTest {
    /**
     * The path is relative to the working directory and falls under the same "run" folder that
     * Launch boots from.
     */
    private static final Path DIR = Path.of("run/config/cortescombat/weapons");

    @BeforeAll
    static void writePacks() throws Exception {
        Files.createDirectories(DIR);
        // The first entry rewrites the iron sword through an id match. The second creates a new
        // item with 3 durability and a cap of 3 targets. Its sounds block names only a hit sound.
        Files.writeString(DIR.resolve("test.yaml"), """
                version: 1
                weapons:
                  - match: { id: minecraft:iron_sword }
                    archetype: sword
                    stats:
                      damage: 5.0
                      attack_speed: 2.0
                      charge: { can_charge: true, bonus: 0.8, full_charge_ticks: 12 }
                    reach: { distance: 4.5 }
                    sounds: { swing: cortescombat:test_swing, hit: cortescombat:test_hit, charged: cortescombat:test_charged }
                  - creates: cortescombat:test_blade
                    archetype: sword
                    stats: { damage: 3.0, durability: 3, max_targets: 3 }
                    sounds: { hit: cortescombat:test_blade_hit }
                    display: { name: "Hoja de prueba", tab: cortescombat }
                """);
        // The flow list is never closed, so this file fails to parse. J29 expects that failure as
        // a WARN line in the start log, not as a failed start.
        Files.writeString(DIR.resolve("broken.yaml"), "version: 1\nweapons: [\n");
    }

    @AfterAll
    static void removePacks() throws Exception {
        // deleteIfExists keeps cleanup from failing when a file is already gone.
        Files.deleteIfExists(DIR.resolve("test.yaml"));
        Files.deleteIfExists(DIR.resolve("broken.yaml"));
    }

    /**
     * Plays the same tick, press and release sequence for every weapon and returns everything
     * printed, so hit counts can be compared between weapons.
     */
    private static List<String> swing() {
        return Launch.run("tick 30", "press left", "tick 2", "release left", "tick 2");
    }

    /**
     * Each zombie that is hit prints one line starting with "hurt zombie", so the count is the
     * number of targets hit.
     */
    private static long hurt(List<String> out) {
        return out.stream().filter(l -> l.startsWith("hurt zombie")).count();
    }

    @Test
    void j29ThePackRewritesTheIronSwordAndCreatesAWeaponThatWearsOut() {
        // Returns the cached start output even if another test booted the game first.
        List<String> boot = Launch.boot();
        assertTrue(boot.stream().anyMatch(l -> l.contains("[weaponpack] 2 packs, 2 entradas de arma")), String.join("\n", boot));
        assertTrue(boot.stream().anyMatch(l -> l.contains("WARN") && l.contains("[weaponpack] broken.yaml :: ")), "the malformed file warns");
        assertTrue(boot.contains("ready: Dev at 0 0 0"), "a sounds block with only hit: does not stop the start");

        List<String> out = Launch.run("hold iron_sword", "status");
        assertTrue(out.contains("attack damage 10.00 speed 2.00"), String.join("\n", out));

        // The pack's reach 4.5: a zombie 4.2 away is out of the diamond sword's 3.6, in the iron sword's.
        Launch.run("spawn zombie 0 0 4.2", "hold diamond_sword");
        // The zombie is 4.2 blocks away. That is beyond the diamond sword's 3.6, so there are 0
        // hits, and within the pack's 4.5 for the iron sword, so there is 1 hit.
        assertEquals(0, hurt(swing()));
        Launch.run("hold iron_sword");
        out = swing();
        assertEquals(1, hurt(out));
        // The hit sound is the id from the pack, played at the player's position.
        assertTrue(out.contains("sound cortescombat:test_hit at 0.0,0.0,0.0 vol 1.0 pitch 1.0"), "the pack's registered hit sound");

        // The created item: 3 uses, and the pack's cap of 3 targets where the sword's table has 1.
        out = Launch.run("tp 20 0 0", "spawn zombie 20 0 2", "spawn zombie 20.8 0 2", "spawn zombie 19.2 0 2",
                "hold cortescombat:test_blade", "status");
        // "damage 0/3" shows an unused stack with the pack's durability of 3.
        assertTrue(out.contains("mainhand 1 cortescombat:test_blade damage 0/3"), String.join("\n", out));
        assertTrue(out.contains("attack damage 6.00 speed 1.60"));
        out = swing();
        // Three hurt lines mean the pack's cap of 3 applies and the sword table's cap of 1 does
        // not.
        assertEquals(3, hurt(out), String.join("\n", out));
        // Three hits wear its three uses.
        assertTrue(out.stream().anyMatch(l -> l.startsWith("sound minecraft:entity.item.break")), String.join("\n", out));
        // The stack is gone after the break sound.
        assertTrue(Launch.game().player.getMainHandItem().isEmpty(), "broken after its uses");
    }

    @Test
    void j30TheComponentWinsOverThePackAndThePackOverTheTables() {
        // WeaponStats.of resolves each stack in layers. The diamond sword uses the tables alone,
        // the iron sword uses the pack over the tables, and the stack's own components override
        // both.
        Launch.run("hold diamond_sword");
        WeaponStats table = WeaponStats.of(Launch.game().player.getMainHandItem());
        assertEquals(WeaponProfile.SWORD, table.profile(), "from the swords tag");
        assertEquals(new ReachProfile(3.6f, 35f, 30f), table.reach());

        Launch.run("hold iron_sword");
        ItemStack held = Launch.game().player.getMainHandItem();
        WeaponStats pack = WeaponStats.of(held);
        assertEquals(new ReachProfile(4.5f, 35f, 30f), pack.reach(), "the pack's distance, the table's cone");
        // The charge values are the ones in test.yaml, since the sword table does not give 12
        // ticks.
        assertEquals(new ChargeProfile(true, 0.8f, 12), pack.charge());

        // Writes components straight onto the player's held stack, so WeaponStats.of sees them on
        // the next call.
        held.set(ModComponents.WEAPON_PROFILE.get(), WeaponProfile.DAGGER);
        held.set(ModComponents.REACH_PROFILE.get(), new ReachProfile(2f, 10f, 10f));
        WeaponStats declared = WeaponStats.of(held);
        assertEquals(WeaponProfile.DAGGER, declared.profile());
        assertEquals(new ReachProfile(2f, 10f, 10f), declared.reach());
        // No charge component is set, so the pack's charge still applies.
        assertEquals(new ChargeProfile(true, 0.8f, 12), declared.charge(), "the pack still fills what the stack leaves out");
    }

    @Test
    void j31TheTabListsTheModsItemsWithThePackItemAfterTheWeapons() {
        // The pack's created item is listed in the mod's tab. It sits at 31, after the 30 weapons
        // and before the arcabuz, which brings the total to 46.
        List<String> out = Launch.run("tab cortescombat:combat");
        assertTrue(out.contains("tab cortescombat:combat (Cortés Combat): 46 items"), String.join("\n", out));
        assertTrue(out.contains("  1 cortescombat:stone_ropera Stone Ropera"));
        assertTrue(out.contains("  30 cortescombat:netherite_shotel Netherite Shotel"));
        assertTrue(out.contains("  31 cortescombat:test_blade Hoja de prueba"));
        assertTrue(out.contains("  32 cortescombat:arcabuz Arcabuz"));
        assertTrue(out.contains("  46 cortescombat:copper_boots Copper Boots"));
    }
}
