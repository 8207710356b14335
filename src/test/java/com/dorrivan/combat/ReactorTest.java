/*
 * Drives the reactor end to end through text commands: placing blocks, fuelling, using items,
 * ticking and reopening the world. It checks the printed lines, the server's block entities, and
 * the copies in the client's level. Each test works at its own coordinates, because all tests
 * share one booted world and one player. The helpers parse the game's output lines and read block
 * entities and wire power from the server overworld.
 */
package com.dorrivan.combat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.dorrivan.combat.block.ActiveReactors;
import com.dorrivan.combat.block.NetherReactorBlockEntity;
import com.dorrivan.combat.block.ReactorOverload;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.RedStoneWireBlock;

import org.junit.jupiter.api.Test;

/** J34, J35, J36 and the reactor's /cc commands, through the launcher; each in its own corner of the world. */
class ReactorTest {
    /**
     * Passes when any output line contains the text. On failure it prints the whole output.
     */
    private static void has(List<String> out, String text) {
        assertTrue(out.stream().anyMatch(l -> l.contains(text)), "no \"" + text + "\" in\n" + String.join("\n", out));
    }

    /**
     * Takes the id from the last "spawned" line by removing everything up to " id ". It throws
     * NoSuchElementException when there is no such line, and NumberFormatException when the rest
     * of the line is not a bare integer.
     */
    private static int spawned(List<String> out) {
        return out.stream().filter(l -> l.startsWith("spawned ")).map(l -> Integer.parseInt(l.replaceAll(".* id ", "")))
                .reduce((a, b) -> b).orElseThrow();
    }

    /**
     * Casting a null block entity gives null. A block entity of another type throws
     * ClassCastException.
     */
    private static NetherReactorBlockEntity reactor(int x, int y, int z) {
        return (NetherReactorBlockEntity) Launch.game().server.overworld().getBlockEntity(new BlockPos(x, y, z));
    }

    private static int power(int x, int y, int z) {
        return Launch.game().server.overworld().getBlockState(new BlockPos(x, y, z)).getValue(RedStoneWireBlock.POWER);
    }

    /** Whether the client's level holds the reactor among its lit ones. */
    private static boolean litOnTheClient(int x, int y, int z) {
        // Reads the client's level, not the server overworld, so the test can check that the lit
        // state has reached the client.
        return ActiveReactors.entries(Launch.game().minecraft.level).stream()
                .anyMatch(e -> e.pos().equals(new BlockPos(x, y, z)));
    }

    @Test
    void j34FuelByHandAndHopperLeverLightSignalAuraLoopAndReopen() {
        // The two hand uses give charge 2, which matches light 2. The insert accepts 28 of the 40
        // firestones, which brings the charge to 30.
        List<String> out = Launch.run("setblock 100 0 3 cortescombat:nether_reactor", "hold cortescombat:firestone 2",
                "use 100 0 3", "use 100 0 3", "block 100 0 3", "block 101 0 3", "insert 100 0 3 cortescombat:firestone 40");
        has(out, "block 100, 0, 3 Block{cortescombat:nether_reactor}[charged=true,active=true,star=false] signal 0 light 2");
        has(out, "block 101, 0, 3 Block{minecraft:air} signal 15");
        has(out, "insert -> 28 of 40 cortescombat:firestone");
        assertEquals(30, reactor(100, 0, 3).charge());

        int zombie = spawned(Launch.run("spawn zombie 100 0 12"));
        // 245 ticks gives the aura time to reach the zombie 9 blocks away.
        out = Launch.run("tick 245");
        has(out, "effect zombie#" + zombie + " +cortescombat:revelacion");
        has(out, "hurt zombie#" + zombie);
        has(out, "sound cortescombat:reactor_loop_on at 100.5,0.5,3.5");

        assertTrue(litOnTheClient(100, 0, 3), "lit on the client as on the server");
        // The lever's first use turns the reactor dark and its second turns it back on. out
        // collects both runs so that the off and back-up sounds and states can be checked
        // together.
        out = Launch.run("hold air", "setblock 99 0 3 lever", "use 99 0 3", "block 100 0 3", "tick");
        assertFalse(litOnTheClient(100, 0, 3), "dark on the client too");
        out.addAll(Launch.run("use 99 0 3", "block 100 0 3", "tick"));
        assertTrue(litOnTheClient(100, 0, 3), "lit again on the client");
        has(out, "sound cortescombat:reactor_off");
        has(out, "[charged=true,active=false,star=false] signal 15 light 15");
        has(out, "sound cortescombat:reactor_up");
        has(out, "[charged=true,active=true,star=false] signal 0 light 15");

        // Reopening and running one tick must give the stored clock plus one, so the clock
        // survives the reopen.
        int clock = reactor(100, 0, 3).hourTicks();
        out = Launch.run("reopen", "tick");
        has(out, "reopened: ");
        NetherReactorBlockEntity loaded = reactor(100, 0, 3);
        assertEquals(30, loaded.charge());
        assertEquals(clock + 1, loaded.hourTicks());
        // Charge 30 gives radius 45, which is published again after reopen.
        assertTrue(ActiveReactors.entries(Launch.game().server.overworld())
                .contains(new ActiveReactors.Entry(new BlockPos(100, 0, 3), 45)), "radius 45 published again");
        var copy = assertInstanceOf(NetherReactorBlockEntity.class,
                Launch.game().minecraft.level.getBlockEntity(new BlockPos(100, 0, 3)), "the client's copy");
        assertEquals(30, copy.charge());
    }

    @Test
    void j35FirestoneOverloadExplodesWaterCancelsNetherStarBlastsAndWaterLeavesADeadStar() {
        // Charge 39 plus one firestone gives 40, which detonates. The fuse starts at 300, so after
        // 300 more ticks the explosion has removed the block.
        List<String> out = Launch.run("setblock -200 0 3 cortescombat:nether_reactor", "/cc reactor -200 0 3 charge 39",
                "hold cortescombat:firestone 1", "use -200 0 3", "tick");
        has(out, "sound cortescombat:reactor_overheat_firestone");
        assertEquals(300, reactor(-200, 0, 3).fuse());
        out = Launch.run("tick 300", "block -200 0 3");
        has(out, "explosion at -199.5,0.5,3.5 radius 8.0");
        has(out, "block -200, 0, 3 Block{minecraft:air}");

        // Water on a reactor at 40 drops 10 firestones and sets the charge back to 30, which is
        // below the overload line.
        out = Launch.run("setblock -300 0 3 cortescombat:nether_reactor", "/cc reactor -300 0 3 charge 40", "tick 2",
                "hold water_bucket", "use -300 0 3");
        has(out, "sound minecraft:block.fire.extinguish");
        has(out, "at -299.5,0.5,3.5 10 cortescombat:firestone");
        assertEquals(30, reactor(-300, 0, 3).charge());
        assertEquals(ReactorOverload.Kind.NONE, reactor(-300, 0, 3).overload());
        assertTrue(Launch.game().player.getMainHandItem().is(Items.BUCKET), "the bucket comes back empty");

        // The fuse runs through the reopen: 300 minus 10 ticks minus 1 tick gives 289.
        out = Launch.run("setblock 400 0 3 cortescombat:nether_reactor", "hold nether_star", "use 400 0 3", "block 400 0 3",
                "tick 10", "reopen", "tick");
        has(out, "[charged=false,active=false,star=true]");
        assertEquals(ReactorOverload.Kind.STAR, reactor(400, 0, 3).overload());
        assertEquals(289, reactor(400, 0, 3).fuse());
        // Water on a star overload clears the star flag and drops one dead star.
        out = Launch.run("hold water_bucket", "use 400 0 3", "block 400 0 3");
        has(out, "[charged=false,active=false,star=false]");
        has(out, "at 400.5,0.5,3.5 1 cortescombat:dead_star");

        // The teleport leaves the player about 106 blocks from the reactor, beyond the 100 that
        // ReactorRulesTest gives a star. The zombie stands 20 blocks away.
        int zombie = spawned(Launch.run("tp 300 0 -100", "setblock 300 0 3 cortescombat:nether_reactor", "hold nether_star",
                "use 300 0 3", "spawn zombie 300 0 23"));
        out = Launch.run("tick 300");
        has(out, "sound minecraft:entity.warden.heartbeat");
        has(out, "sound cortescombat:nuclear_explosion");
        has(out, "payload -> client cortescombat:camera_shake");
        has(out, "hurt zombie#" + zombie + " 116.");
        LivingEntity hit = (LivingEntity) Launch.game().server.overworld().getEntity(zombie);
        assertTrue(hit.getRemainingFireTicks() > 0 && hit.getDeltaMovement().z > 1.0, "set on fire and pushed away");
        // 60 ticks after the blast, the crater reaches y −40 but not y −50.
        out = Launch.run("tick 60", "block 300 -40 3", "block 300 -50 3", "tp 0 0 0");
        has(out, "block 300, -40, 3 Block{minecraft:air}");
        has(out, "block 300, -50, 3 Block{minecraft:stone}");
    }

    @Test
    void j36LosslessWireLaidAroundALitReactorAlsoAfterReopenDecaysWhenOffAndTheStarWobblesTheCamera() {
        // Placed empty, the reactor's client copy loads dark; then fuelled, lit, and the wire laid around it.
        Launch.run("setblock 0 0 -50 cortescombat:nether_reactor", "setblock -1 0 -50 lever", "tick", "/cc reactor 0 0 -50 charge 9",
                "hold cortescombat:firestone 1", "use 0 0 -50", "tick 2");
        // Charge 9 plus one firestone gives 10, which gives radius 15. Wire at x 1 to x 15 holds
        // 15, and past that it decays to 14 and 13.
        for (int x = 1; x <= 17; x++) Launch.run("setblock " + x + " 0 -50 redstone_wire");
        Runnable lossless = () -> {
            for (int x = 1; x <= 15; x++) assertEquals(15, power(x, 0, -50), "wire at " + x);
            assertEquals(14, power(16, 0, -50));
            assertEquals(13, power(17, 0, -50));
        };
        lossless.run();
        // Reopening, then breaking and re-laying one wire, checks that the network is rebuilt
        // after a load.
        Launch.run("reopen", "tick", "break 5 0 -50", "setblock 5 0 -50 redstone_wire");
        lossless.run();

        // The lever at x −1 turns the reactor off, and the wire then decays.
        Launch.run("hold air", "use -1 0 -50", "tick");
        assertTrue(power(10, 0, -50) < 15 && power(2, 0, -50) < 15, "the lever turns the wire off");

        // Each frame prints one camera line. Pitch and roll are 0 before the forced star overload,
        // differ while it lasts, and are 0 again once the overload is set back to none.
        List<String> out = Launch.run("setblock 0 0 10 cortescombat:nether_reactor", "frame", "/cc reactor 0 0 10 overload star",
                "tick", "frame", "/cc reactor 0 0 10 overload none", "tick", "frame");
        List<String> cameras = out.stream().filter(l -> l.startsWith("camera at")).toList();
        assertEquals(3, cameras.size());
        assertTrue(cameras.get(0).endsWith("pitch 0.00 roll 0.00"));
        assertNotEquals(cameras.get(0), cameras.get(1), "the wobble near a star");
        assertTrue(cameras.get(2).endsWith("pitch 0.00 roll 0.00"));
    }

    @Test
    void reactorCommandsSetChargeForceTheSwitchMoveTheClockAndForceOverloads() {
        // The lever is placed already powered, so charge 10 leaves the reactor charged but
        // inactive. "active true" then forces it on.
        List<String> out = Launch.run("setblock -500 0 50 cortescombat:nether_reactor", "setblock -501 0 50 lever[powered=true]",
                "/cc reactor -500 0 50 charge 10", "block -500 0 50", "/cc reactor -500 0 50 active true", "block -500 0 50");
        has(out, "[reactor] -500, 0, 50 carga: carga=10 palanca=true reloj=0/72000 sobrecarga=NONE mecha=0");
        has(out, "block -500, 0, 50 Block{cortescombat:nether_reactor}[charged=true,active=false,star=false]");
        has(out, "[reactor] -500, 0, 50 encendido forzado: carga=10 palanca=true");
        has(out, "block -500, 0, 50 Block{cortescombat:nether_reactor}[charged=true,active=true,star=false]");

        // Forcing a firestone overload sets the charge to 40 and the fuse to 300. After 10 ticks
        // the clock command brings the clock to 510, that is 10 + 500, with the fuse at 290.
        // "charge" aimed at −499, where there is no reactor, prints a failure.
        out = Launch.run("/cc reactor -500 0 50 active false", "/cc reactor -500 0 50 overload firestone", "tick 10",
                "/cc reactor -500 0 50 clock 500", "/cc reactor -500 0 50 overload none", "/cc reactor -500 0 50 overload star",
                "/cc reactor -500 0 50 overload none", "/cc reactor -499 0 50 charge 3", "/cc reactor -500 0 50 charge 0");
        has(out, "sobrecarga FIRESTONE: carga=40 palanca=true reloj=0/72000 sobrecarga=FIRESTONE mecha=300");
        has(out, "reloj: carga=40 palanca=true reloj=510/72000 sobrecarga=FIRESTONE mecha=290");
        has(out, "sobrecarga NONE: carga=40 palanca=true reloj=510/72000 sobrecarga=NONE mecha=0");
        has(out, "sobrecarga STAR: carga=40 palanca=true reloj=510/72000 sobrecarga=STAR mecha=300");
        has(out, "failure Dev: [reactor] no hay reactor en -499, 0, 50");
    }
}
