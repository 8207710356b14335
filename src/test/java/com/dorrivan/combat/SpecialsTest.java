/*
 * Plays each right-button special end to end through the launcher's scripted commands and then
 * inspects the world. It checks mob health, motion, fire and effects, the player's cooldown,
 * position and inventory, and the lines the launcher prints. Each scenario starts with at(), which
 * moves the player to its own x coordinate and runs 120 ticks, so mobs and cooldowns from one
 * scenario do not reach the next. spawn() and spawned() turn printed lines back into live entities
 * in the game and player that Launch holds for every test.
 */
package com.dorrivan.combat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.dorrivan.combat.attack.WeaponStats;
import com.dorrivan.combat.client.ArcabuzFuseState;
import com.dorrivan.combat.client.ClientCombatState;
import com.dorrivan.combat.registry.ModAttachments;
import com.dorrivan.combat.registry.ModEffects;
import com.dorrivan.combat.registry.ModItems;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

import org.junit.jupiter.api.Test;

/** J13 to J17: the right-button specials, driven from the launcher; each job in its own spot of the world. */
class SpecialsTest {
    /**
     * Full health of the zombies and skeletons spawned here; any lower value means the mob was
     * hit.
     */
    private static final float FULL = 20.0f;

    /** Moves the player to a fresh spot facing +z, holding the item, with every cooldown run out. */
    private static void at(int x, String item) {
        Launch.run("sneak off", "tp " + x + " 0 0", "look 0 0", "hold " + item, "tick 120");
    }

    /**
     * Spawns a mob at y 0 and returns it by the id the launcher prints as the last word of its
     * 'spawned ' line. It throws if no such line appears.
     */
    private static LivingEntity spawn(String type, double x, double z) {
        List<String> out = Launch.run("spawn " + type + " " + x + " 0 " + z);
        String line = out.stream().filter(l -> l.startsWith("spawned ")).findFirst().orElseThrow();
        return (LivingEntity) Launch.game().server.overworld().getEntity(Integer.parseInt(line.substring(line.lastIndexOf(' ') + 1)));
    }

    /** The id of the first entity of that type spawned in the lines' record. */
    private static Entity spawned(List<String> out, String type) {
        String line = out.stream().filter(l -> l.startsWith("spawn " + type + "#")).findFirst()
                .orElseThrow(() -> new AssertionError("no " + type + " in\n" + String.join("\n", out)));
        // The id is the text between '#' and the next space, as in 'spawn <type>#<id> ...'.
        int id = Integer.parseInt(line.substring(line.indexOf('#') + 1, line.indexOf(' ', line.indexOf('#'))));
        return Launch.game().server.overworld().getEntity(id);
    }

    /**
     * Adds up Firestone counts over every inventory slot, so stacks split across several slots are
     * all counted.
     */
    private static int firestones(ServerPlayer player) {
        int n = 0;
        for (int slot = 0; slot < player.getInventory().getContainerSize(); slot++) {
            if (player.getInventory().getItem(slot).is(ModItems.FIRESTONE.get())) n += player.getInventory().getItem(slot).getCount();
        }
        return n;
    }

    private static long count(List<String> out, String prefix) {
        return out.stream().filter(l -> l.startsWith(prefix)).count();
    }

    @Test
    void j13HalberdSweepHitsTheConeCostsFourSwingsBarredorWidensSegundaPasadaRefundsAndTheHoeSweeps() {
        ServerPlayer player = Launch.game().player;
        at(0, "cortescombat:iron_alabarda");
        LivingEntity a = spawn("zombie", 0, 2);
        LivingEntity b = spawn("zombie", 1, 2);
        // One press and release must send the special payload to the server. The sweep must hurt
        // both zombies at z 2 and push them along +z, the direction at() faces.
        List<String> out = Launch.run("press right", "release right");
        assertTrue(out.contains("payload -> server cortescombat:special"), String.join("\n", out));
        assertTrue(out.stream().anyMatch(l -> l.startsWith("sound cortescombat:alabarda_wide_swing")));
        assertTrue(a.getHealth() < FULL && b.getHealth() < FULL, "both hurt");
        assertTrue(a.getDeltaMovement().z > 0 && b.getDeltaMovement().z > 0, "both pushed away");
        // The interval is read from the live player, so the expected cost of four intervals does
        // not depend on a fixed tick count.
        int interval = WeaponStats.attackInterval(player);
        assertEquals(4 * interval, player.getData(ModAttachments.COOLDOWN.get()).ticksRemaining());

        // With segunda_pasada and no kill, 30% of the cost comes back, rounded. For an interval of
        // 10 the cost is 40, and 40 - 12 leaves 28 ticks.
        Launch.run("enchant cortescombat:segunda_pasada 1", "tick 120", "press right", "release right");
        int cost = 4 * interval;
        assertEquals(cost - Math.round(cost * 0.3f), player.getData(ModAttachments.COOLDOWN.get()).ticksRemaining(),
                "no kill: 30% of the cost back");

        // A zombie 7.8 blocks ahead is out of the plain sweep's reach and must only be hit once
        // Barredor II is on.
        at(300, "cortescombat:iron_alabarda");
        LivingEntity far = spawn("zombie", 300, 7.8);
        Launch.run("press right", "release right");
        assertEquals(FULL, far.getHealth(), "beyond the plain sweep");
        Launch.run("enchant cortescombat:barredor 2", "tick 120", "press right", "release right");
        assertTrue(far.getHealth() < FULL, "Barredor II reaches it");

        // A vanilla iron hoe must sweep as well.
        at(100, "iron_hoe");
        LivingEntity c = spawn("zombie", 100, 2);
        out = Launch.run("press right", "release right");
        assertTrue(c.getHealth() < FULL, String.join("\n", out));
    }

    @Test
    void j14SabreParryTurnsTheBlowBackCapacitorStrikesTheArcherAndDesvioDrains() {
        ServerPlayer player = Launch.game().player;
        at(200, "cortescombat:iron_shotel");
        LivingEntity zombie = spawn("zombie", 200, 2);
        // Two ticks after the press, the parry window and its cooldown have reached the client
        // state.
        List<String> out = Launch.run("press right", "release right", "tick 2");
        assertTrue(ClientCombatState.parryActive(), "the window reached the client");
        assertTrue(ClientCombatState.parryCooldown() > 0);
        // The absence of any 'hurt player#' line means the blow was parried, and the zombie loses
        // health from the reflected amount.
        out = Launch.run("hurt player 5 mob_attack by " + zombie.getId());
        assertFalse(out.stream().anyMatch(l -> l.startsWith("hurt player#")), String.join("\n", out));
        assertTrue(zombie.getHealth() < FULL, "the parried amount goes back");
        assertTrue(out.stream().anyMatch(l -> l.startsWith("sound cortescombat:shotel_parry")));

        // The skeleton 6 blocks away hits with an arrow, the projectile case. The 110 ticks
        // outlast the 100-tick parry cooldown pinned in SpecialRulesTest.
        LivingEntity skeleton = spawn("skeleton", 200, 6);
        Launch.run("enchant cortescombat:capacitor 1", "enchant cortescombat:desvio_vampirico 1", "tick 110",
                "press right", "release right", "tick");
        out = Launch.run("hurt player 5 arrow by " + skeleton.getId());
        assertFalse(out.stream().anyMatch(l -> l.startsWith("hurt player#")), String.join("\n", out));
        assertTrue(skeleton.getRemainingFireTicks() > 0, "Capacitor sets the archer alight");
        // More than three end_rod particle lines stand for the lightning, and at least two hurt
        // lines for the skeleton, the strike and the reflected blow.
        assertTrue(count(out, "particles minecraft:end_rod") > 3, "the lightning");
        assertTrue(count(out, "hurt skeleton#") >= 2, "Capacitor's strike and the reflected blow");
        assertNotNull(player.getEffect(ModEffects.VAMPIRIC), "Desvío vampírico");
        assertNotNull(skeleton.getEffect(ModEffects.DRAINED));
    }

    @Test
    void j15RoperaLungeCarriesThePlayerThroughTheRowUnhurtAndRetiradaStrikesAndFallsBack() {
        ServerPlayer player = Launch.game().player;
        at(400, "cortescombat:iron_ropera");
        LivingEntity near = spawn("zombie", 400, 2);
        LivingEntity far = spawn("zombie", 400.5, 4);
        // The far zombie strikes 3 ticks into the lunge to show that the player takes no damage
        // mid-lunge; 20 more ticks let the lunge finish.
        List<String> out = Launch.run("press right", "release right", "tick 3", "hurt player 5 mob_attack by " + far.getId());
        out.addAll(Launch.run("tick 20"));
        assertTrue(player.getZ() > 4, "moved forward: " + player.getZ());
        assertFalse(out.stream().anyMatch(l -> l.startsWith("hurt player#")), "immune while lunging");
        // Each zombie must be hit exactly once, and the second one in the row harder than the
        // first.
        assertEquals(1, count(out, "hurt zombie#" + near.getId() + " "), String.join("\n", out));
        assertEquals(1, count(out, "hurt zombie#" + far.getId() + " "));
        assertTrue(far.getHealth() < near.getHealth(), "the second in the row is struck harder");

        at(600, "cortescombat:iron_ropera");
        LivingEntity ahead = spawn("zombie", 600, 2);
        // With retirada and sneaking, the same press strikes the zombie at once. The player must
        // then end up behind z -1 after 10 ticks.
        out = Launch.run("enchant cortescombat:retirada 1", "sneak on", "press right", "release right");
        assertTrue(ahead.getHealth() < FULL, "struck at once: " + String.join("\n", out));
        Launch.run("tick 10", "sneak off");
        assertTrue(player.getZ() < -1, "moved back: " + player.getZ());
    }

    @Test
    void j16ArcabuzReloadsFiresItsConeAndShootsMungusShellsAndFlies() {
        ServerPlayer player = Launch.game().player;
        at(800, "cortescombat:arcabuz");
        LivingEntity zombie = spawn("zombie", 800, 4);
        // Pressing with Firestones in the inventory starts a reload. Holding 55 ticks and
        // releasing leaves the gun loaded and uses one of the four.
        List<String> out = Launch.run("give cortescombat:firestone 4", "press right", "tick");
        assertTrue(ArcabuzFuseState.isReloading(), String.join("\n", out));
        assertTrue(out.stream().anyMatch(l -> l.startsWith("sound cortescombat:arcabuz_reload")));
        Launch.run("tick 55", "release right", "tick");
        assertTrue(ArcabuzFuseState.isLoaded());
        assertEquals(3, firestones(player), "one Firestone charged");
        // The loaded shot must hurt and set alight the zombie 4 blocks ahead, and show smoke
        // particles on the client.
        out = Launch.run("press right", "release right", "tick 25");
        assertTrue(zombie.getHealth() < FULL && zombie.getRemainingFireTicks() > 0, String.join("\n", out));
        assertTrue(out.stream().anyMatch(l -> l.startsWith("particle minecraft:") && l.contains("smoke")), "muzzle smoke on the client");

        at(1000, "cortescombat:arcabuz");
        // The inventory is topped up to exactly nine Firestones. A mungus reload must then fail to
        // load and take none, so a mungus load needs more than nine.
        Launch.run("enchant cortescombat:mungus 1", "give cortescombat:firestone " + (9 - firestones(player)),
                "press right", "tick 55", "release right", "tick");
        assertFalse(ArcabuzFuseState.isLoaded(), "nine Firestones are not a Mungus shot");
        assertEquals(9, firestones(player));
        // After a reload and a shot, spawned() finds the shell in the printed lines. The shell
        // must exist on the client too, and over 40 more ticks travel more than 10 blocks, be
        // removed and print an explosion line.
        out = Launch.run("effect player resistance 60 4", "enchant cortescombat:mungus 1", "give cortescombat:firestone 10",
                "press right", "tick 55", "release right", "tick", "press right", "release right", "tick 45");
        Entity shell = spawned(out, "cortescombat:mungus_shell");
        assertNotNull(Launch.game().minecraft.level.getEntity(shell.getId()), "mirrored to the client");
        double from = shell.getZ();
        out = Launch.run("tick 40");
        assertTrue(shell.isRemoved() && shell.getZ() > from + 10, "flew and burst at " + shell.getZ());
        assertTrue(out.stream().anyMatch(l -> l.startsWith("explosion at")), String.join("\n", out));

        at(1200, "cortescombat:arcabuz");
        LivingEntity target = spawn("zombie", 1200, 5);
        // With rey_de_las_moscas and one rotten flesh given, the shot must spawn a mob_cloud. The
        // zombie 5 blocks out must take at least one hit of 4.0 magic damage.
        out = Launch.run("enchant cortescombat:rey_de_las_moscas 1", "give rotten_flesh 1",
                "press right", "tick 55", "release right", "tick", "press right", "release right", "tick 40");
        assertNotNull(spawned(out, "cortescombat:mob_cloud"));
        assertTrue(target.getHealth() < FULL && count(out, "hurt zombie#" + target.getId() + " 4.0 (magic)") >= 1,
                String.join("\n", out));
    }

    @Test
    void j17PalaAntimaterialChargesThenItsOrbPullsAndImplodes() {
        ServerPlayer player = Launch.game().player;
        at(1400, "iron_shovel");
        LivingEntity zombie = spawn("zombie", 1400.5, 5);
        // Holding right for 40 ticks must play the enchantment table sound, looping, on the
        // client. Releasing then spawns the orb, mirrored to the client.
        List<String> out = Launch.run("enchant cortescombat:pala_antimaterial 1", "look 0 20", "press right", "tick 40");
        assertTrue(out.stream().anyMatch(l -> l.startsWith("sound minecraft:block.enchantment_table.use") && l.contains("looping")),
                "the charging sound on the client");
        out = Launch.run("release right", "tick");
        Entity orb = spawned(out, "cortescombat:antimatter_orb");
        assertNotNull(Launch.game().minecraft.level.getEntity(orb.getId()), "mirrored to the client");
        // Over 30 ticks the orb must pull the zombie to a lower x and implode, vanishing from both
        // sides. The zombie must drop to 6 health or less, the player must take no hit, and the
        // shovel must end at 30 damage.
        double x = zombie.getX();
        out = Launch.run("tick 30");
        assertTrue(orb.isRemoved(), "imploded");
        assertNull(Launch.game().minecraft.level.getEntity(orb.getId()));
        assertTrue(zombie.getX() < x, "pulled toward the orb");
        assertTrue(zombie.getHealth() <= FULL - 14, String.join("\n", out));
        assertFalse(out.stream().anyMatch(l -> l.startsWith("hurt player#")), "the owner is spared");
        assertEquals(30, player.getMainHandItem().getDamageValue());
    }
}
