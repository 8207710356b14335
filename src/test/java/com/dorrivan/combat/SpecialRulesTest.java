/*
 * Pins the rules behind the right-button specials by calling their static helpers with fixed
 * numbers, so each formula's result is checked without a fight. Only the last test runs through
 * the launcher. The tests cover the halberd sweep's reach and cooldown, the lunge's damage,
 * impulse, ceiling and stop rules, and the arcabuz target order and cap. They also cover the parry
 * window's state steps and which items get a special charge.
 */
package com.dorrivan.combat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.stream.IntStream;

import com.dorrivan.combat.attack.AttackCooldown;
import com.dorrivan.combat.core.weapon.ReachProfile;
import com.dorrivan.combat.registry.ModAttachments;
import com.dorrivan.combat.special.ArcabuzShot;
import com.dorrivan.combat.special.HalberdSweep;
import com.dorrivan.combat.special.LungeDamage;
import com.dorrivan.combat.special.PalaOrbCharge;
import com.dorrivan.combat.special.ParrySource;
import com.dorrivan.combat.special.SpecialCharges;
import com.dorrivan.combat.state.ParryState;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

/** The rules the specials rest on: sweep cone and cost, lunge row damage and reach, shot order, parry window, charges. */
class SpecialRulesTest {
    /**
     * Tolerance for float results built from products such as 3.0f * 1.35f, which are not exact.
     */
    private static final float EPS = 1.0E-4f;

    @Test
    void halberdSweepWidensWithBarredorUpToItsCapAndCostsFourIntervals() {
        // A reach of 3 blocks with 60 and 30 degree cone angles; only the distance and the
        // horizontal angle are expected to scale.
        ReachProfile weapon = new ReachProfile(3.0f, 60.0f, 30.0f);
        // With no level given, the sweep multiplies the distance and the horizontal angle by 1.35,
        // so 3 becomes 4.05 and 60 becomes 81, while the vertical 30 stays.
        ReachProfile plain = HalberdSweep.reachFor(weapon);
        assertEquals(3.0f * 1.35f, plain.distance(), EPS);
        assertEquals(60.0f * 1.35f, plain.horizontalAngle(), EPS);
        assertEquals(30.0f, plain.verticalAngle(), "the vertical angle stays the weapon's");
        // Level 2 multiplies the distance by a further 1.30: 3 * 1.35 * 1.30 = 5.265.
        ReachProfile two = HalberdSweep.reachFor(weapon, 2);
        assertEquals(3.0f * 1.35f * 1.30f, two.distance(), EPS);
        // Level 7 must give the same profile as level 2, and level -1 the same as no level.
        assertEquals(two, HalberdSweep.reachFor(weapon, 7), "levels past Barredor's cap count as its cap");
        assertEquals(plain, HalberdSweep.reachFor(weapon, -1));
        // For a 4-block reach the arc offset is pinned at 1.2.
        assertEquals(1.2, HalberdSweep.arcOffset(new ReachProfile(4.0f, 0f, 0f)), 1.0E-6);

        // The cost is four attack intervals, so an interval of 10 ticks gives 40; an interval of 0
        // still gives 1.
        assertEquals(40, HalberdSweep.cooldownFor(10));
        assertEquals(1, HalberdSweep.cooldownFor(0), "never below one tick");
    }

    @Test
    void lungeDamageGrowsDownTheRowToItsCapAndTheImpulseAndCeilingGrowWithTheTier() {
        // The multiplier is 1 at and below index 0, 1.75 at index 2, and MAX_MULTIPLIER at index
        // 10. damageFor(8, 2) is pinned at 10.5.
        assertEquals(1f, LungeDamage.multiplierFor(-1));
        assertEquals(1f, LungeDamage.multiplierFor(0));
        assertEquals(1.75f, LungeDamage.multiplierFor(2));
        assertEquals(LungeDamage.MAX_MULTIPLIER, LungeDamage.multiplierFor(10));
        assertEquals(10.5f, LungeDamage.damageFor(8f, 2), EPS);

        // The impulse is 1.0 at rank 0 and 1.1 at rank 5. At rank 0 a value of exactly 18.0 is
        // legal while 18.01 is not, and the rank-5 ceiling of 19.8 equals 18 times the rank-5
        // impulse.
        assertEquals(1.0, LungeDamage.impulseFor(-3), 1.0E-9, "negative ranks count as 0");
        assertEquals(1.1, LungeDamage.impulseFor(5), 1.0E-9);
        assertEquals(19.8, LungeDamage.ceilingFor(5), 1.0E-9);
        assertTrue(LungeDamage.legal(0, 18.0));
        assertFalse(LungeDamage.legal(0, 18.01));
        // stopped is a strict test below 0.02: 0.019 counts as stopped, while 0.02 does not.
        assertTrue(LungeDamage.stopped(0.019));
        assertFalse(LungeDamage.stopped(0.02), "exactly the threshold still moves");
        // The result of 5 matches the 3-4-5 distance from (1, 1) to (4, 5).
        assertEquals(5.0, LungeDamage.travelled(1, 1, 4, 5), 1.0E-9);

        // The box is 3 wide, centred on x and z (10 ± 1.5 and -2 ± 1.5), and runs from 0.6 below y
        // to 2.4 above it. Only the y bounds go through round(), so that inexact sums still
        // compare equal in the list.
        double[] cube = LungeDamage.cube(10, 64, -2, 3.0);
        assertEquals(List.of(8.5, 63.4, -3.5, 11.5, 66.4, -0.5),
                List.of(cube[0], round(cube[1]), cube[2], cube[3], round(cube[4]), cube[5]));
    }

    /**
     * Rounds to three decimal places, so exact list equality works on computed doubles.
     */
    private static double round(double v) {
        return Math.round(v * 1000.0) / 1000.0;
    }

    @Test
    void arcabuzShotPrefersTheBestAimedThenTheNearestAndStopsAtTenTargets() {
        // A negative result puts the first target ahead. The lower first value (0.1 against 0.2)
        // wins even at 90 against 1, and when the first values are equal the smaller second value
        // (4 against 9) wins.
        assertTrue(ArcabuzShot.compareByAimThenDistance(0.1, 90.0, 0.2, 1.0) < 0, "aim decides before distance");
        assertTrue(ArcabuzShot.compareByAimThenDistance(0.1, 9.0, 0.1, 4.0) > 0, "equal aim: the nearer first");
        List<Integer> twelve = IntStream.range(0, 12).boxed().toList();
        // capped keeps the first ten elements in order and leaves shorter lists as they are, while
        // hitCount clamps its argument to the range 0 to 10.
        assertEquals(twelve.subList(0, 10), ArcabuzShot.capped(twelve));
        assertEquals(List.of(1, 2, 3), ArcabuzShot.capped(List.of(1, 2, 3)));
        assertEquals(0, ArcabuzShot.hitCount(-1));
        assertEquals(10, ArcabuzShot.hitCount(15));
        // Damage is three times the base, so 7 gives 21, and the maximum is ten such hits, 210.
        assertEquals(21f, ArcabuzShot.damageFor(7.0), EPS);
        assertEquals(210f, ArcabuzShot.maximumDamage(7.0), EPS);
    }

    @Test
    void parryOpensATwelveTickWindowTellsTheClientWhenItClosesAndComesFromTheAirOnlyThroughAProjectile() {
        // Activating READY with 0 gives a 12-tick window and a 100-tick cooldown. An argument of 5
        // is counted as 2 levels, which leaves a 60-tick cooldown, 20 ticks less per level.
        // consume() zeroes the window and keeps the cooldown.
        assertTrue(ParryState.READY.canActivate());
        ParryState open = ParryState.READY.activate(0);
        assertEquals(new ParryState(12, 100), open);
        assertFalse(open.canActivate(), "no second window while open or cooling");
        assertEquals(new ParryState(12, 60), ParryState.READY.activate(5), "Temple de acero, capped at 2 levels");
        assertEquals(new ParryState(0, 100), open.consume());

        // step() counts both numbers down by one. tellClient is set for the step that takes the
        // window from 1 to 0, and not for a step mid-window or one that ends the cooldown. READY
        // steps to the very same instance.
        ParryState.Step last = new ParryState(1, 50).step();
        assertEquals(new ParryState(0, 49), last.state());
        assertTrue(last.tellClient(), "the window closes this tick");
        assertFalse(new ParryState(5, 50).step().tellClient());
        assertFalse(new ParryState(0, 1).step().tellClient(), "the end of the cooldown sends nothing");
        ParryState.Step idle = ParryState.READY.step();
        assertSame(ParryState.READY, idle.state());
        assertFalse(idle.tellClient());

        // Only the combination true, false counts as coming through the air; a blow in hand or a
        // false first flag does not.
        assertTrue(ParrySource.cameThroughTheAir(true, false));
        assertFalse(ParrySource.cameThroughTheAir(true, true), "a blow in hand");
        assertFalse(ParrySource.cameThroughTheAir(false, false));
    }

    @Test
    void specialChargesNeedPalaAntimaterialAReadyAttackAndAFullChargeToFire() {
        // An unenchanted shovel has no charge, while one with pala_antimaterial gets a
        // PalaOrbCharge.
        ServerPlayer player = Launch.game().player;
        var level = Launch.game().server.overworld();
        assertNull(SpecialCharges.of(new ItemStack(Items.IRON_SHOVEL), level));
        ItemStack shovel = new ItemStack(Items.IRON_SHOVEL);
        shovel.enchant(level.registryAccess().registryOrThrow(Registries.ENCHANTMENT).getHolderOrThrow(
                ResourceKey.create(Registries.ENCHANTMENT, ResourceLocation.parse("cortescombat:pala_antimaterial"))), 1);
        assertInstanceOf(PalaOrbCharge.class, SpecialCharges.of(shovel, level));

        // The 130 ticks let earlier cooldowns run out before consume() puts 20 ticks back on the
        // attack, so setHeld is tried while the attack is still cooling.
        Launch.run("hold iron_shovel", "enchant cortescombat:pala_antimaterial 1", "tick 130");
        AttackCooldown.consume(player, 20);
        SpecialCharges.setHeld(player, true);
        assertFalse(player.getData(ModAttachments.SPECIAL_CHARGE).holding(), "not armed while the attack cools");

        // After 30 more ticks the 20-tick cooldown has ended, so the press can start the charge.
        // Releasing at tick 10 of 40 must cancel it, spawn no orb, clear holding and bring the
        // ratio back to 0.
        Launch.run("tick 30");
        List<String> out = Launch.run("press right", "tick 10", "release right", "tick 2");
        assertTrue(out.stream().anyMatch(l -> l.contains("[carga] CANCELADA (soltada en 10 de 40)")), String.join("\n", out));
        assertTrue(out.stream().noneMatch(l -> l.startsWith("spawn cortescombat:antimatter_orb")), "an early release fires nothing");
        assertFalse(player.getData(ModAttachments.SPECIAL_CHARGE).holding());
        assertEquals(0.0f, SpecialCharges.ratio(player));
    }
}
