/*
 * Checks the reactor rule helpers. ReactorCharge and ReactorOverload are tested as pure functions
 * with expected numbers. ReactorScan and ReactorNetwork are tested against the live overworld of
 * the game Launch boots. The world tests build with text commands at x 600 and x 700, away from
 * other tests in the same world, and read the redstone wire's POWER straight from block states.
 */
package com.dorrivan.combat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dorrivan.combat.block.ReactorCharge;
import com.dorrivan.combat.block.ReactorNetwork;
import com.dorrivan.combat.block.ReactorOverload;
import com.dorrivan.combat.block.ReactorScan;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RedStoneWireBlock;

import org.junit.jupiter.api.Test;

/** The rules the reactor jobs rest on: charge, overloads, the scan and the wire network. */
class ReactorRulesTest {
    /**
     * Goes through Launch.game(), so the first call boots the game.
     */
    private static ServerLevel level() {
        return Launch.game().server.overworld();
    }

    private static int power(int x, int y, int z) {
        return level().getBlockState(new BlockPos(x, y, z)).getValue(RedStoneWireBlock.POWER);
    }

    @Test
    void chargeIsClampedAndSetsRadiusLightAndOverload() {
        // Charge is clamped to 0..40. The expected radii fit 1.5 blocks per charge point, rounded
        // up: 1 gives 2, 30 gives 45, and 99 gives 60, which is what 40 gives at that rate. Light
        // equals the charge up to 15. Overload starts above 30.
        assertEquals(0, ReactorCharge.clamp(-3));
        assertEquals(40, ReactorCharge.clamp(55));
        assertEquals(2, ReactorCharge.radius(1));
        assertEquals(45, ReactorCharge.radius(30));
        assertEquals(60, ReactorCharge.radius(99));
        assertEquals(0, ReactorCharge.lightFor(0));
        assertEquals(7, ReactorCharge.lightFor(7));
        assertEquals(15, ReactorCharge.lightFor(30));
        assertFalse(ReactorCharge.isOverloaded(30));
        assertTrue(ReactorCharge.isOverloaded(31));
    }

    @Test
    void aReactorRadiatesOnlyWhenChargedAndNotOrderedOff() {
        // A reactor is active only when it is not ordered off and its charge is above zero.
        assertTrue(ReactorCharge.isActive(false, 1));
        assertFalse(ReactorCharge.isActive(true, 10), "the lever's order");
        assertFalse(ReactorCharge.isActive(false, 0), "no fuel");
    }

    @Test
    void overloadThresholdsRadiusBlastSizeAndShake() {
        // The warning band is 31 to 39, and detonation starts at 40, the top of the clamp.
        assertFalse(ReactorOverload.isWarning(30));
        assertTrue(ReactorOverload.isWarning(31) && ReactorOverload.isWarning(39));
        assertFalse(ReactorOverload.isWarning(40));
        assertFalse(ReactorOverload.detonates(39));
        assertTrue(ReactorOverload.detonates(40));

        // A star gives a fixed radius of 100. NONE at charge 10 gives 15, the same as charge
        // radius 10. FIRESTONE gives 0 even at full charge.
        assertEquals(100, ReactorOverload.energyRadius(ReactorOverload.Kind.STAR, false, 0), "the star ignores charge and switch");
        assertEquals(15, ReactorOverload.energyRadius(ReactorOverload.Kind.NONE, true, 10));
        assertEquals(0, ReactorOverload.energyRadius(ReactorOverload.Kind.FIRESTONE, false, 40));

        // 463247 is (4/3)·π·48³, which is about 463246.9, rounded. An empty sphere still takes 1
        // tick to clear, and 0 power takes 0 march steps.
        assertEquals(463247L, ReactorOverload.sphereVolume(48));
        assertEquals(0L, ReactorOverload.sphereVolume(0));
        assertEquals(78L, ReactorOverload.ticksToClear(48, ReactorOverload.BLAST_REMOVALS_PER_TICK));
        assertEquals(1L, ReactorOverload.ticksToClear(0, 6000));
        assertEquals(24036L, ReactorOverload.rayMarchSteps(ReactorOverload.TNT_POWER));
        assertEquals(0L, ReactorOverload.rayMarchSteps(0));

        // The expected values fit max × (1 − d/64)², with the distance floored at 0. At 32 that
        // gives 1.2 × 0.25 = 0.3, and from 64 on it gives 0.
        assertEquals(1.2f, ReactorOverload.shakeDegrees(-5, 1.2f));
        assertEquals(0.3f, ReactorOverload.shakeDegrees(32, 1.2f), 1e-6);
        assertEquals(0f, ReactorOverload.shakeDegrees(64, 1.2f));
        assertEquals(0f, ReactorOverload.shakeDegrees(10, 0f));
    }

    @Test
    void theScanNotifiesPowerableBlocksInsideItsSphereOnlyAndARepeatRequestReplacesIt() {
        // Builds the same setup at z 0 and z 40: a reactor with charge 10, wire to the east, and a
        // lever to the west that is used to switch the reactor off.
        for (int z : new int[] {0, 40}) {
            Launch.run("setblock 600 0 " + z + " cortescombat:nether_reactor", "/cc reactor 600 0 " + z + " charge 10", "tick 2",
                    "setblock 601 0 " + z + " redstone_wire", "setblock 599 0 " + z + " lever", "hold air", "use 599 0 " + z, "tick");
            // The reactor is off; the wire is set back to 15 without telling it or its neighbours.
            BlockPos wire = new BlockPos(601, 0, z);
            // UPDATE_CLIENTS only, so no neighbour update recalculates the wire. It stays at 15
            // until a scan notifies it and it drops back to 0.
            level().setBlock(wire, level().getBlockState(wire).setValue(RedStoneWireBlock.POWER, 15), Block.UPDATE_CLIENTS);
        }

        // The scan centre is 2 blocks from the wire at z 0, so that wire is inside the radius. The
        // wire at z 40 is about 40 blocks away.
        ReactorScan.request(level(), new BlockPos(603, 0, 0), 2);
        Launch.run("tick");
        assertEquals(0, power(601, 0, 0), "notified: two blocks from the centre");
        assertEquals(15, power(601, 0, 40), "not notified: outside the sphere");

        // A second request at the same position replaces the queued one, and radius 0 leaves
        // nothing to notify. Only the radius-1 request after it reaches the wire 1 block away.
        ReactorScan.request(level(), new BlockPos(601, 0, 41), 1);
        ReactorScan.request(level(), new BlockPos(601, 0, 41), 0);
        Launch.run("tick");
        assertEquals(15, power(601, 0, 40), "radius 0 cancels the queued scan");
        ReactorScan.request(level(), new BlockPos(601, 0, 41), 1);
        Launch.run("tick");
        assertEquals(0, power(601, 0, 40));
    }

    @Test
    void theNetworkFollowsConductingWireWithinTheRadiusOfALitReactorOnly() {
        // Charge 2 gives radius 3. Stone at z 1 separates the wire at z 2 from the reactor.
        Launch.run("setblock 700 0 0 cortescombat:nether_reactor", "/cc reactor 700 0 0 charge 2", "tick 2",
                "setblock 700 0 1 stone", "setblock 700 0 2 redstone_wire", "setblock 699 0 0 lever", "hold air");
        for (int x = 701; x <= 705; x++) Launch.run("setblock " + x + " 0 0 redstone_wire");
        ServerLevel level = level();
        assertTrue(ReactorNetwork.contains(level, new BlockPos(701, 0, 0)));
        assertTrue(ReactorNetwork.contains(level, new BlockPos(703, 0, 0)), "radius 3 reaches three blocks");
        assertFalse(ReactorNetwork.contains(level, new BlockPos(704, 0, 0)));
        assertFalse(ReactorNetwork.contains(level, new BlockPos(700, 0, 2)), "stone does not carry the network");
        // Network wire holds 15 up to x 703. At x 704, just outside, ordinary decay takes it to
        // 14.
        assertEquals(15, power(703, 0, 0));
        assertEquals(14, power(704, 0, 0));

        // Each begin is paired with end here. pendingNoDecay reports on the wire passed to the
        // latest begin.
        ReactorNetwork.begin(level, new BlockPos(702, 0, 0));
        assertTrue(ReactorNetwork.pendingNoDecay(), "a network wire asks the wire block not to decay");
        ReactorNetwork.end();
        ReactorNetwork.begin(level, new BlockPos(704, 0, 0));
        assertFalse(ReactorNetwork.pendingNoDecay());
        ReactorNetwork.end();

        // Using the lever turns the reactor off, and the network goes with it.
        Launch.run("use 699 0 0");
        assertFalse(ReactorNetwork.contains(level, new BlockPos(701, 0, 0)), "a dark reactor has no network");
    }
}
