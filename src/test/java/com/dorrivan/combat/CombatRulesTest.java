/*
 * Checks the combat formulas: damage from base value, charge, streak, fall and enchantment
 * bonuses, attack timing, the reach cone, the mace's fall curve, guard arcs and item-use gates,
 * and knockback. Most cases call static helpers with plain numbers. The knockback case creates two
 * zombies in the overworld taken from Launch.game(), then reads the motion Knockback writes onto
 * the target.
 */
package com.dorrivan.combat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dorrivan.combat.attack.AttackResult;
import com.dorrivan.combat.attack.AttackTiming;
import com.dorrivan.combat.attack.DamageKind;
import com.dorrivan.combat.attack.DamageResolver;
import com.dorrivan.combat.attack.Knockback;
import com.dorrivan.combat.core.weapon.ChargeProfile;
import com.dorrivan.combat.core.weapon.KnockbackProfile;
import com.dorrivan.combat.core.weapon.ReachProfile;
import com.dorrivan.combat.core.weapon.WeaponProfile;
import com.dorrivan.combat.guard.GuardRules;
import com.dorrivan.combat.reach.ConeMath;
import com.dorrivan.combat.reach.Reach;
import com.dorrivan.combat.state.StreakState;
import com.dorrivan.combat.weapon.MaceFall;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

/** The rules the swings rest on: damage, timing, the cone, the mace's fall, the guard, the push. */
class CombatRulesTest {
    /**
     * Charging is allowed with a 0.5 bonus, so a full charge multiplies damage by 1.5 and turns
     * base 6 into 9.
     */
    private static final ChargeProfile HALF_BONUS = new ChargeProfile(true, 0.5f, 25);
    private static final float E = 1e-4f;

    @Test
    void damageScalesWithChargeAndStreakAndFullChargeEarnsTheKind() {
        // A charge of 1.5 is clamped to 1, giving 6 × (1 + 0.5) = 9, while 0 stays at 6. A full
        // sword charge still deals NORMAL.
        AttackResult tap = DamageResolver.resolve(6, HALF_BONUS, WeaponProfile.SWORD, 0f, StreakState.EMPTY);
        AttackResult full = DamageResolver.resolve(6, HALF_BONUS, WeaponProfile.SWORD, 1.5f, StreakState.EMPTY);
        assertEquals(6f, tap.damage(), E);
        assertEquals(9f, full.damage(), E);
        assertEquals(1f, full.chargeRatio(), "the ratio is clamped");
        assertEquals(DamageKind.NORMAL, full.kind());

        // A null streak is accepted here.
        AttackResult cannot = DamageResolver.resolve(6, new ChargeProfile(false, 0.5f, 25), WeaponProfile.AXE, 1f, null);
        assertEquals(6f, cannot.damage(), E);
        assertEquals(DamageKind.NORMAL, cannot.kind(), "a weapon that cannot charge never earns a kind");

        // Only a charge of exactly 1 earns the axe AXE_CHARGED; 0.99 falls back to NORMAL.
        assertEquals(DamageKind.AXE_CHARGED, DamageResolver.resolve(6, HALF_BONUS, WeaponProfile.AXE, 1f, null).kind());
        assertEquals(DamageKind.NORMAL, DamageResolver.resolve(6, HALF_BONUS, WeaponProfile.AXE, 0.99f, null).kind());
        // Streak 2 adds two WARHAMMER_STEPs to the 1.5 multiplier. A full warhammer charge is
        // PURE, which, like AXE_CHARGED, breaks a guard.
        AttackResult hammer = DamageResolver.resolve(6, HALF_BONUS, WeaponProfile.WARHAMMER, 1f, new StreakState(2, 0));
        assertEquals(DamageKind.PURE, hammer.kind());
        assertEquals(6f * (1.5f + 2 * DamageResolver.WARHAMMER_STEP), hammer.damage(), E);
        assertTrue(DamageKind.PURE.breaksGuard() && DamageKind.AXE_CHARGED.breaksGuard() && !DamageKind.NORMAL.breaksGuard());
    }

    @Test
    void fallDensityAndEnchantmentBonusesAddOutsideTheCharge() {
        // Fall and density bonuses add on top: 15 + MaceFall.bonusFor(9) + 2 × 3 = 15 + 13 + 6 =
        // 34. The 6 matches densityBonus(2, 9).
        AttackResult mace = DamageResolver.resolve(15, null, WeaponProfile.MACE, 0f, null, 9f, 2, 0f);
        assertEquals(15f + MaceFall.bonusFor(9f) + 2 * 3f, mace.damage(), E);
        assertEquals(6f, DamageResolver.resolve(6, null, WeaponProfile.SWORD, 0f, null, 9f, 2, 0f).damage(), E,
                "only the mace reads the fall");
        // The last argument adds a flat bonus after charging, so 9 + 2 = 11. A negative value
        // leaves the uncharged 6 unchanged.
        assertEquals(9f + 2f, DamageResolver.resolve(6, HALF_BONUS, WeaponProfile.SWORD, 1f, null, 0f, 0, 2f).damage(), E);
        assertEquals(6f, DamageResolver.resolve(6, HALF_BONUS, WeaponProfile.SWORD, 0f, null, 0f, 0, -3f).damage(), E);
        // knockbackFor gives 0 just below 0.6 and returns 0.6 itself at 0.6.
        assertEquals(0f, DamageResolver.knockbackFor(0.59f));
        assertEquals(0.6f, DamageResolver.knockbackFor(0.6f));
    }

    @Test
    void chargeRatioIntervalsAndMultiplier() {
        // The ratio is measured from a four-tick floor: (9 − 4) / (14 − 4) = 0.5. An interval at
        // or below the floor makes any counted hold full, and passing false disables charging.
        assertEquals(0f, AttackTiming.chargeRatioFor(3, 14), "a hold under four ticks is a tap");
        assertEquals(0.5f, AttackTiming.chargeRatioFor(9, 14), E);
        assertEquals(1f, AttackTiming.chargeRatioFor(40, 14));
        assertEquals(1f, AttackTiming.chargeRatioFor(4, 3), "full at or below the floor is instant");
        assertEquals(0f, AttackTiming.chargeRatioFor(40, 14, false));

        // 13 fits 20 ticks per second at speed 1.6, with 12.5 becoming 13. Slow speeds cap at
        // MAX_INTERVAL, NaN falls back to UNARMED_INTERVAL, and very fast speeds floor at 1 tick.
        assertEquals(13, AttackTiming.ticksFor(1.6));
        assertEquals(AttackTiming.MAX_INTERVAL, AttackTiming.ticksFor(0.4));
        assertEquals(AttackTiming.UNARMED_INTERVAL, AttackTiming.ticksFor(Double.NaN));
        assertEquals(1, AttackTiming.ticksFor(100));
        // scaleFor multiplies the speed by the tempo before converting it, and a negative tempo
        // counts as 1.
        assertEquals(AttackTiming.ticksFor(1.6 * 0.85), AttackTiming.scaleFor(1.6, 0.85f));
        assertEquals(13, AttackTiming.scaleFor(1.6, -1f), "a bad tempo counts as 1");

        // chargeMultiplier is 1 plus the product of its arguments: 1 + 0.5 × 0.6 = 1.3. A negative
        // first argument gives 1.
        assertEquals(1.3f, AttackTiming.chargeMultiplier(0.5f, 0.6f), E);
        assertEquals(1f, AttackTiming.chargeMultiplier(-2f, 1f), "a negative bonus is no buff");
        // applySpread leaves damage alone at 0 spread and otherwise lands within ±spread of it, 9
        // to 11 for 10 at 0.1. The result is random, so only the range is checked.
        assertEquals(7f, AttackTiming.applySpread(7f, 0f));
        float spread = AttackTiming.applySpread(10f, 0.1f);
        assertTrue(spread >= 9f && spread <= 11f);
    }

    @Test
    void theConeHasReachAnglesAFrontAndALeash() {
        // Looking along +z from the origin, 3 blocks, 30 degrees each way.
        assertTrue(ConeMath.inCone(0, 0, 0, 0, 0, 1, 0, 0, 2, 3, 30, 30));
        // Reach is a straight distance, and 3.1 lies past 3. A point behind the eye fails, and so
        // does a point 1.5 to the side at depth 1, about 56° off the look.
        assertFalse(ConeMath.inCone(0, 0, 0, 0, 0, 1, 0, 0, 3.1, 3, 30, 30), "beyond reach");
        assertFalse(ConeMath.inCone(0, 0, 0, 0, 0, 1, 0, 0, -1, 3, 30, 30), "behind");
        assertFalse(ConeMath.inCone(0, 0, 0, 0, 0, 1, 1.5, 0, 1, 3, 30, 30), "wide of the angle");
        // The two extra arguments give a leash that widens the angle near the eye, so a point 0.5
        // aside at depth 0.1 counts. A target at the eye is inside, but with a zero look vector
        // any other point is outside.
        assertTrue(ConeMath.inCone(0, 0, 0, 0, 0, 1, 0.5, 0, 0.1, 3, 30, 30, 0.6, 0), "the leash widens a near target");
        assertTrue(ConeMath.inCone(0, 0, 0, 0, 0, 0, 0, 0, 0, 3, 30, 30), "at the origin counts as inside");
        assertFalse(ConeMath.inCone(0, 0, 0, 0, 0, 0, 0, 0, 1, 3, 30, 30), "no look, no cone");
        // leash stops at LEASH_CAP for a large input and gives 0 for NaN. tangent clamps negative
        // angles to 0, and tangent(45) is 1.
        assertEquals(0.195, ConeMath.leash(0.3), 1e-9);
        assertEquals(ConeMath.LEASH_CAP, ConeMath.leash(5));
        assertEquals(0.0, ConeMath.leash(Double.NaN));
        assertEquals(0.0, ConeMath.tangent(-5));
        assertEquals(1.0, ConeMath.tangent(45), 1e-9);

        // Reach tests the point of the box nearest the eye: a big box whose centre is out of reach still counts.
        ReachProfile sword = new ReachProfile(3.6f, 35f, 30f);
        // With the eye at (0, 1, 0), the box's nearest point, (0, 1, 3), is 3 blocks away and
        // inside the 3.6 reach, while its centre at z = 4.5 is not. Looking along −z, the same box
        // is behind.
        AABB wide = new AABB(-1, 0, 3, 1, 2, 6);
        assertTrue(Reach.inCone(new Vec3(0, 1, 0), new Vec3(0, 0, 1), wide, sword));
        assertFalse(Reach.inCone(new Vec3(0, 1, 0), new Vec3(0, 0, -1), wide, sword));
    }

    @Test
    void theMacesFallCurve() {
        // The bonus is 0 at the 1.5 block threshold, 4 × 2 × SCALE at 2 blocks, 12 at 8 and 13 at
        // 9, and it stops at BONUS_CEILING. NaN gives 0.
        assertEquals(0f, MaceFall.bonusFor(1.5f), "the threshold itself gives nothing");
        assertEquals(0f, MaceFall.bonusFor(Float.NaN));
        assertEquals(4f * 2f * MaceFall.SCALE, MaceFall.bonusFor(2f), E);
        assertEquals(12f, MaceFall.bonusFor(8f), E);
        assertEquals(13f, MaceFall.bonusFor(9f), E);
        assertEquals(MaceFall.BONUS_CEILING, MaceFall.bonusFor(100f));
        assertEquals(MaceFall.BASE_DAMAGE, MaceFall.damageFor(0f));
        // densityBonus is 6 at level 2 and 0 at level 0 for a 9 block fall. smashes refuses a
        // glide. progressFor only moves for a mace while its flag is set, reaching 0.5 at 15.5.
        assertEquals(6f, MaceFall.densityBonus(2, 9f), E);
        assertEquals(0f, MaceFall.densityBonus(0, 9f));
        assertTrue(MaceFall.smashes(2f, false));
        assertFalse(MaceFall.smashes(2f, true), "gliding never smashes");
        assertEquals(0.5f, MaceFall.progressFor(WeaponProfile.MACE, 15.5f, true), E);
        assertEquals(0f, MaceFall.progressFor(WeaponProfile.MACE, 15.5f, false));
        assertEquals(0f, MaceFall.progressFor(WeaponProfile.SWORD, 15.5f, true));
    }

    @Test
    void theGuardCoversItsArcBlocksItsShareAndGatesItemUse() {
        // 120 is the full arc, so it covers 60° either side: 59° off the look passes and 61°
        // fails. A point behind fails, and a source at the target's own position counts as front.
        assertTrue(GuardRules.isFromFront(0, 0, 0, 0, 0, 1, 0, 0, 2, 120));
        assertTrue(GuardRules.isFromFront(0, 0, 0, 0, 0, 1, Math.sin(Math.toRadians(59)), 0, Math.cos(Math.toRadians(59)), 120));
        assertFalse(GuardRules.isFromFront(0, 0, 0, 0, 0, 1, Math.sin(Math.toRadians(61)), 0, Math.cos(Math.toRadians(61)), 120));
        assertFalse(GuardRules.isFromFront(0, 0, 0, 0, 0, 1, 0, 0, -2, 120), "from behind");
        assertTrue(GuardRules.isFromFront(0, 0, 0, 0, 0, 1, 0, 0, 0, 120), "no direction counts as front");

        // The blocked share is clamped to 0..1, and negative damage blocks nothing.
        assertEquals(5f, GuardRules.blockedAmount(10f, 0.5f));
        assertEquals(10f, GuardRules.blockedAmount(10f, 1.4f));
        assertEquals(0f, GuardRules.blockedAmount(10f, -0.2f));
        assertEquals(0f, GuardRules.blockedAmount(-3f, 1f));

        // Eating keeps the guard down, and regenPaused follows its second flag when the first is
        // false. Starting item use is refused only with the first flag set, and cancelling needs
        // both flags.
        assertFalse(GuardRules.mayRaiseGuard(true, true), "eating keeps the guard down");
        assertTrue(GuardRules.regenPaused(false, true));
        assertFalse(GuardRules.regenPaused(false, false));
        assertTrue(GuardRules.mayStartItemUse(false, false), "a non-guard item is never held back");
        assertFalse(GuardRules.mayStartItemUse(true, false));
        assertTrue(GuardRules.mayCancelItemUse(true, true) && !GuardRules.mayCancelItemUse(true, false));
    }

    @Test
    void thePushRisesWithChargeGoesAwayOrAlongAndThePullComesBack() {
        // pushFor starts at TAP_PUSH for a tap, is 0.775 at half charge and is capped at 1 past
        // full.
        assertEquals(Knockback.TAP_PUSH, Knockback.pushFor(0f));
        assertEquals(0.775f, Knockback.pushFor(0.5f), E);
        assertEquals(1f, Knockback.pushFor(2f));

        // Knockback acts on real entities, so two zombies are made: the attacker at the origin and
        // the target 2 blocks along +z, which makes "away" mean +z.
        var level = Launch.game().server.overworld();
        LivingEntity attacker = EntityType.ZOMBIE.create(level);
        LivingEntity target = EntityType.ZOMBIE.create(level);
        attacker.moveTo(0, 0, 0);
        target.moveTo(0, 0, 2);
        KnockbackProfile profile = new KnockbackProfile(0.5f, 0.1f);

        // A push of 0.5 at full charge plus the 0.25 flat boost gives z = 0.75, and the profile's
        // 0.1 becomes the lift. hurtMarked and hasImpulse are set so the game sends the new
        // motion.
        Knockback.apply(attacker, target, profile, 1f, 0.25f);
        assertEquals(0.75, target.getDeltaMovement().z, 1e-6, "away from a standing attacker, plus the flat boost");
        assertEquals(0.1, target.getDeltaMovement().y, 1e-6);
        assertTrue(target.hurtMarked && target.hasImpulse);

        // A target already moving along x is pushed along its own motion, gaining 0.5 × TAP_PUSH
        // for a tap.
        target.setDeltaMovement(1, 0, 0);
        Knockback.apply(attacker, target, profile, 0f);
        assertEquals(1 + 0.5 * Knockback.TAP_PUSH, target.getDeltaMovement().x, 1e-6, "along the target's own motion");

        // The small downward motion a standing entity carries from gravity is not taken as a
        // direction, so the push again goes away from the attacker, 0.5 on z.
        target.setDeltaMovement(0, -0.0784, 0);
        Knockback.apply(attacker, target, profile, 1f);
        assertEquals(0.5, target.getDeltaMovement().z, 1e-6, "gravity's pull on a standing target is no direction");

        target.setDeltaMovement(Vec3.ZERO);
        // KnockbackProfile.NONE pushes nothing. applyLift on its own then raises y to 0.15 for
        // these arguments.
        Knockback.apply(attacker, target, KnockbackProfile.NONE, 1f);
        assertEquals(Vec3.ZERO, target.getDeltaMovement());
        Knockback.applyLift(target, profile, 1f, 0.5f);
        assertEquals(0.15, target.getDeltaMovement().y, 1e-6);

        target.setDeltaMovement(Vec3.ZERO);
        // pull moves the target back toward the attacker, −0.8 on z for strength 0.8.
        Knockback.pull(attacker, target, 0.8f);
        assertEquals(-0.8, target.getDeltaMovement().z, 1e-6);
    }
}
