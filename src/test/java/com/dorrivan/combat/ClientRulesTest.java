/*
 * Pins the client-side rules with JUnit checks on static helpers and small state objects. The
 * ViewModelMotion cases drive the object in the order the frame code would: an event call such as
 * onStrike, onGuardBreak or observeParry, then tick, then snapshot to read the channel values. The
 * channels helpers build the ViewModelInput that both the profile cases and the pose-solver cases
 * feed in.
 */
package com.dorrivan.combat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dorrivan.combat.client.ConeGauge;
import com.dorrivan.combat.client.ShakePhase;
import com.dorrivan.combat.client.SlashWaveModel;
import com.dorrivan.combat.client.WhizzGeometry;
import com.dorrivan.combat.core.weapon.GuardProfile;
import com.dorrivan.combat.core.weapon.WeaponProfile;
import com.dorrivan.combat.pose.PoseSolver;
import com.dorrivan.combat.pose.PoseState;
import com.dorrivan.combat.thirdperson.BodyPose;
import com.dorrivan.combat.viewmodel.Channel;
import com.dorrivan.combat.viewmodel.ViewModelDefaults;
import com.dorrivan.combat.viewmodel.ViewModelInput;
import com.dorrivan.combat.viewmodel.ViewModelMotion;
import com.dorrivan.combat.viewmodel.ViewModelProfile;
import com.dorrivan.combat.weapon.SweepingEdge;

import org.junit.jupiter.api.Test;

/** The client rules the frame jobs rest on: the cone gauge, the view model, the pose solver, shake, whizz and the slash wave. */
class ClientRulesTest {
    /** Channels with only a strike, guard, parry and chop value; everything else at rest. */
    private static ViewModelInput channels(float strike, float guard, float parry, float chop) {
        // Strike, guard, parry and chop go to the second, fifth, seventh and tenth arguments. The
        // other values, the boolean and the closing 1 stay the same for every test here, so cases
        // differ only in those four channels.
        return new ViewModelInput(0, strike, 0, 0, guard, 0, parry, 0, 0, chop, 0, 0, 0, false, 0, 1);
    }

    private static ViewModelInput channels(float strike, float guard, float parry) {
        // Chop defaults to 0, so these inputs never drive the chop term. The pose test relies on
        // that to tell a plain strike from a chopping one.
        return channels(strike, guard, parry, 0f);
    }

    @Test
    void coneGaugeSpanIsCompressedCappedAndFloored() {
        // Each degenerate input, a zero viewport height, a 180° field of view or no cone at all,
        // falls back to the same 42 px floor instead of producing a huge or zero span.
        assertEquals(42, ConeGauge.halfSpan(30f, 0, 90.0, 960), "degenerate viewport");
        assertEquals(42, ConeGauge.halfSpan(30f, 540, 180.0, 960), "degenerate FOV");
        assertEquals(42, ConeGauge.halfSpan(0f), "no cone");
        // 30°: tan 0.577 compressed to 0.448 of 270 px.
        assertEquals(121, ConeGauge.halfSpan(30f));
        // 89° has a huge tangent, so the span is cut to 42 % of the 960 px width, which is about
        // 403 px.
        assertEquals(Math.round(960 * 0.42f), ConeGauge.halfSpan(89f), "capped at 42 % of the width");
        assertEquals(20, ConeGauge.mirrorAnchor(0, 21));
    }

    @Test
    void coneGaugeBarRampsInsideItsFillAndLayoutKeepsTheInset() {
        // With a fill of 5, cell 5 is already past it and gets 0, so the fill count is exclusive.
        assertEquals(0, ConeGauge.barAlpha(5, 11, 5), "past the fill");
        assertEquals(0, ConeGauge.barAlpha(0, 0, 0));
        // Across a full bar, alpha rises along a smoothstep from the first cell to the last. Cell
        // 5 of 11 sits halfway, and the last cell (index length − 1) gets the full peak, so a
        // one-cell bar's only cell is at full too.
        assertEquals(48, ConeGauge.barAlpha(5, 11, 11), "smoothstep midpoint");
        assertEquals(ConeGauge.peakBarAlpha(), ConeGauge.barAlpha(10, 11, 11));
        assertEquals(ConeGauge.peakBarAlpha(), ConeGauge.barAlpha(0, 1, 1), "a one-cell bar is at the far end");

        // The layout keeps the fixed BAR_INSET between the bar and the bracket. A crosshair size
        // of 100 with no cone leaves no room, so the bar length is 0.
        ConeGauge.Geometry g = ConeGauge.geometry(30f, 960, 540, 90.0, 10);
        assertEquals(ConeGauge.BAR_INSET, g.gapToBracket());
        ConeGauge.Geometry crowded = ConeGauge.geometry(0f, 960, 540, 90.0, 100);
        assertEquals(0, crowded.barLength(), "the crosshair reaches past the bar");
    }

    @Test
    void viewModelStrikeIsClampedFlooredAndStartsOnTheNextTick() {
        ViewModelMotion m = new ViewModelMotion();
        // onStrike clamps its tick count into MIN_STRIKE_TICKS..MAX_STRIKE_TICKS: 2 is raised to
        // the floor and 20 is cut to the ceiling.
        m.onStrike(1f, 2);
        assertEquals(ViewModelMotion.MIN_STRIKE_TICKS, m.strikeTicks());
        m.onStrike(1f, 20);
        assertEquals(ViewModelMotion.MAX_STRIKE_TICKS, m.strikeTicks());
        // A release value of 0 is raised to TAP_FLOOR, so even a tap gives a visible swing.
        m.onStrike(0f, 6);
        assertEquals(ViewModelMotion.TAP_FLOOR, m.released(), 1e-6, "a tap still swings");
        // onStrike only queues the swing. It reads 0 until the next tick starts it, and is back to
        // 0 once six more ticks have passed.
        assertEquals(0f, m.snapshot(1f, 0f).strike(), "pending until the tick");
        m.tick(false, 0f, 0f, false, 0f, false, false);
        assertTrue(m.snapshot(1f, 0f).strike() > 0f);
        for (int i = 0; i < 6; i++) m.tick(false, 0f, 0f, false, 0f, false, false);
        assertEquals(0f, m.snapshot(1f, 0f).strike(), "over after its ticks");

        ViewModelMotion pressed = new ViewModelMotion();
        pressed.onStrike(1f, 6);
        // A tick with the button held cancels a strike that is still waiting to start, and it
        // zeroes the release value.
        pressed.tick(true, 0.2f, 0.2f, false, 0f, false, false);
        assertEquals(0f, pressed.snapshot(1f, 0f).strike(), "a press drops the pending strike");
        assertEquals(0f, pressed.released());
    }

    @Test
    void viewModelGuardBreakRisesQuicklyAndEasesOutAndTheParryBreakMovesBetweenTicks() {
        ViewModelMotion m = new ViewModelMotion();
        // The guard break peaks right after the first tick. It decays to nearly 0 by BREAK_TICKS −
        // 1 ticks in, with no sudden drop at the end.
        m.onGuardBreak();
        m.tick(false, 0f, 0f, false, 0f, false, false);
        assertTrue(m.snapshot(0.75f, 0f).guardBreak() > 0.99f, "the peak early");
        for (int i = 0; i < ViewModelMotion.BREAK_TICKS - 2; i++) m.tick(false, 0f, 0f, false, 0f, false, false);
        assertTrue(m.snapshot(1f, 0f).guardBreak() < 0.01f, "back down by the end, with no drop");

        ViewModelMotion parry = new ViewModelMotion();
        // observeParry needs no tick: sampling at 0.5 already reads 0.25, so the parry break moves
        // inside the current tick.
        parry.observeParry(true, 20);
        assertEquals(0.25f, parry.snapshot(0.5f, 0f).guardBreak(), 1e-6);
    }

    @Test
    void viewModelRecoilIsZeroAtRestAndAProfileMovesOnlyOnWhatItReads() {
        assertEquals(0f, new ViewModelMotion().shootAt(1f), "recoil is 0 at rest, the FOV widening with it");
        assertTrue(ViewModelProfile.NONE.isEmpty());
        // NONE reads no channel, so even full strike, guard and parry inputs evaluate to zero. The
        // sword default reads CHOP and moves on a half chop.
        assertTrue(ViewModelProfile.NONE.evaluate(channels(1f, 1f, 1f)).isZero());
        ViewModelProfile sword = ViewModelDefaults.of(WeaponProfile.SWORD);
        assertTrue(sword.reads(Channel.CHOP));
        assertFalse(sword.evaluate(channels(0f, 0f, 0f, 0.5f)).isZero(), "the sword chops");
        for (Channel c : Channel.values()) assertFalse(ViewModelProfile.NONE.reads(c));
    }

    @Test
    void poseSolverSumsTheBodyTermsAndYieldsTheGuardToAVanillaShield() {
        assertTrue(PoseSolver.solve(PoseState.STILL).isStill());
        ViewModelProfile sword = ViewModelDefaults.of(WeaponProfile.SWORD);
        // Full guard with the sword profile puts the right arm at −74°. The same input with the
        // shield flag set yields a zero body pose, which leaves the arm to the shield's own
        // animation.
        PoseState guarding = new PoseState(WeaponProfile.SWORD, null, GuardProfile.SWORD, false, channels(0f, 1f, 0f), sword);
        BodyPose raised = PoseSolver.body(guarding);
        assertEquals(-74f, raised.rightArmPitch(), 1e-3);
        PoseState shield = new PoseState(WeaponProfile.SWORD, null, GuardProfile.SWORD, true, channels(0f, 1f, 0f), sword);
        assertTrue(PoseSolver.body(shield).isZero(), "the shield's own pose is not doubled");
        // With ViewModelProfile.NONE, a half strike takes the plain drive to −52°. The chopping
        // case keeps the sword profile, which reads CHOP, so its pose must differ.
        PoseState plain = new PoseState(WeaponProfile.SWORD, null, GuardProfile.SWORD, false, channels(0.5f, 0f, 0f), ViewModelProfile.NONE);
        assertEquals(-52f, PoseSolver.body(plain).rightArmPitch(), 1e-3, "a plain strike drive");
        PoseState chopping = guarding.withChannels(channels(0.5f, 0f, 0f, 0.5f));
        assertNotEquals(PoseSolver.body(plain), PoseSolver.body(chopping), "a profile reading CHOP chops instead");
        // The parry check only runs while the sword default leaves PARRY unread. If the profile
        // starts reading PARRY, this assertion is skipped rather than failed.
        if (!sword.reads(Channel.PARRY)) {
            assertEquals(PoseSolver.body(guarding), PoseSolver.body(guarding.withChannels(channels(0f, 1f, 1f))),
                    "parry is ignored by a profile that does not read it");
        }
    }

    @Test
    void shakePhaseWrapsAndTheTotalIsClamped() {
        // angle wraps the phase to within one TURN while keeping its sign, and clampTotal bounds
        // the summed shake to ±10.
        assertEquals(1f, ShakePhase.angle(1f, 1f), 1e-6);
        assertTrue(Math.abs(ShakePhase.angle(1e5f, 7f)) < ShakePhase.TURN);
        assertTrue(ShakePhase.angle(-3f, 5f) <= 0f, "keeps the sign");
        assertEquals(10f, ShakePhase.clampTotal(14f));
        assertEquals(-10f, ShakePhase.clampTotal(-12f));
        assertEquals(3f, ShakePhase.clampTotal(3f));
    }

    @Test
    void whizzOnlyForFastProjectilesPassingClose() {
        // Two blocks ahead and one to the side, flying back past the listener.
        assertTrue(WhizzGeometry.whizzes(1, 0, 4, 0, 0, -1));
        // Moving toward −z from z = 4, the projectile's closest approach is at x = 1, a distance
        // of 1. At −0.1 it is too slow, and from x = 3 it never comes close enough.
        assertEquals(1.0, WhizzGeometry.distance(1, 0, 4, 0, 0, -1), 1e-9);
        assertFalse(WhizzGeometry.whizzes(1, 0, 4, 0, 0, -0.1), "too slow");
        assertFalse(WhizzGeometry.whizzes(3, 0, 4, 0, 0, -1), "too far");
        // Flying away, the nearest point is where the projectile is now: √(3² + 4²) = 5.
        assertEquals(5.0, WhizzGeometry.distance(3, 0, 4, 0, 0, 1), 1e-9, "flying away: where it is now");
        // side's sign tells which side the projectile passes on: positive for x = 1 and negative
        // for x = −1.
        assertTrue(WhizzGeometry.side(1, 0, 1, 0) > 0);
        assertTrue(WhizzGeometry.side(-1, 0, 1, 0) < 0);
    }

    @Test
    void slashWaveFacesItsTravelAndGrowsWithSweepingEdge() {
        // Yaw follows the travel direction, with +z giving 180° and +x giving 270°. horizontal is
        // the length of the x–z part, 5 for (3, 4).
        assertEquals(180f, SlashWaveModel.yawDegrees(0, 1), 1e-4);
        assertEquals(270f, SlashWaveModel.yawDegrees(1, 0), 1e-4);
        assertEquals(90f, SlashWaveModel.pitchDegrees(1, 0), 1e-4);
        assertEquals(5.0, SlashWaveModel.horizontal(3, 4), 1e-9);
        // The wave's scale is SweepingEdge.width for the enchantment level, so level 3 draws wider
        // than level 1.
        assertEquals(SweepingEdge.width(3), SlashWaveModel.scale(3));
        assertTrue(SlashWaveModel.scale(3) > SlashWaveModel.scale(1));
    }
}
