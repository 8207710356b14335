/*
 * Checks the enchantment and effect rules by feeding them boundary inputs and reading back exact
 * numbers: levels above a cap, negative counts, the last tick of a window. The small immutable
 * states StreakState, Adrenalina and FrenzyState are driven step by step, and each returns a new
 * value that the next call reads. Only the last test boots a game through Launch, because it
 * builds entities in the overworld and reads effects from ModEffects. The figures pinned here are
 * the same ones EnchantTest and EffectsTest see as damage, drops and attributes in live play.
 */
package com.dorrivan.combat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import com.dorrivan.combat.effect.BleedingEffect;
import com.dorrivan.combat.effect.PurificationEffect;
import com.dorrivan.combat.effect.RevelationEffect;
import com.dorrivan.combat.enchant.CombatEnchantRules;
import com.dorrivan.combat.enchant.FrenzyState;
import com.dorrivan.combat.enchant.GoldEnchantRules;
import com.dorrivan.combat.registry.ModEffects;
import com.dorrivan.combat.state.Adrenalina;
import com.dorrivan.combat.state.StreakState;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

import org.junit.jupiter.api.Test;

/** The rules the enchantments and effects rest on: CombatEnchantRules, GoldEnchantRules, the effects' own. */
class EnchantRulesTest {
    @Test
    void damageBonusesFollowLevelDistanceArmourAndFacing() {
        // Level II gives 0.25. The next line moves just 0.01 past 1.5 blocks to show that the
        // bonus ends there at once and does not fade.
        assertEquals(0.25f, CombatEnchantRules.puntaFina(2, 1.5), "the edge of the range still counts");
        assertEquals(0f, CombatEnchantRules.puntaFina(2, 1.51));
        assertEquals(0.25f, CombatEnchantRules.puntaFina(7, 1.0), "levels above II act as II");
        // Level II pays 0.10 a piece, so six pieces are read as four: 4 × 0.10 = 0.40. A negative
        // count gives nothing rather than a minus.
        assertEquals(0.40f, CombatEnchantRules.filoAstillado(2, 6), 1e-6, "at most four pieces count");
        assertEquals(0f, CombatEnchantRules.filoAstillado(1, -2));
        // A target facing +z (yaw 0): an attacker at its back (dz < 0) is behind, one in front is not.
        assertTrue(CombatEnchantRules.fromBehind(0, 0, -1));
        assertFalse(CombatEnchantRules.fromBehind(0, 0, 1));
        // Yaws 350 and 10 lie across the 0/360 seam, so the short way round gives 20 degrees, not
        // 340.
        assertEquals(20.0, CombatEnchantRules.angleBetween(350, 10), 1e-9);
        // Level II adds 0.90 from behind and nothing otherwise; EnchantTest measures the same
        // figure as base × 1.9 on a live hit.
        assertEquals(0.90f, CombatEnchantRules.apunalar(2, true));
        assertEquals(0f, CombatEnchantRules.apunalar(2, false));
        assertEquals(0.25f, CombatEnchantRules.segundoAliento(2));
        // A bonus of 1.0 means +100 %. EnchantTest sees a zombie's 5 experience turn into an orb
        // of value 10.
        assertEquals(1.0f, CombatEnchantRules.aventurero(9), 1e-6, "level V doubles, higher levels act as V");
        assertEquals(0.14f, CombatEnchantRules.sanguijuela(2));
    }

    @Test
    void onHitEffectLevelsDurationsAndTheirCaps() {
        // An input of 0 gives amplifier 0, and 9 is held at 3.
        assertEquals(0, CombatEnchantRules.amplifierFor(0));
        assertEquals(3, CombatEnchantRules.amplifierFor(9));
        // Bleeding lasts 200 ticks at level II, and level 0 gives none.
        assertEquals(200, CombatEnchantRules.sangradoTicks(2));
        assertEquals(0, CombatEnchantRules.sangradoTicks(0));
        assertEquals(0.30f, CombatEnchantRules.antiHealingReduction(1), 1e-6);
        assertEquals(0.60f, CombatEnchantRules.antiHealingReduction(8), 1e-6, "the cut stops at 60 %");
        // Each Quebranto stack is −0.08, and the stack count is clamped to one through three: −1
        // reads as one stack, 5 as three.
        assertEquals(-0.08, CombatEnchantRules.quebrantoArmour(-1), 1e-9, "at least one stack");
        assertEquals(-0.24, CombatEnchantRules.quebrantoArmour(5), 1e-9, "at most three");
        assertTrue(CombatEnchantRules.canDrain(3, 0));
        assertFalse(CombatEnchantRules.canDrain(2, 0), "max health never drained below 1");
        assertEquals(6, CombatEnchantRules.gripaMaxStacks(2));
        // The sneeze interval falls from 60 ticks at 0 to 36 at 4. The 9 case checks the floor of
        // 20.
        assertEquals(60, CombatEnchantRules.gripaSneezeInterval(0));
        assertEquals(36, CombatEnchantRules.gripaSneezeInterval(4));
        assertEquals(20, CombatEnchantRules.gripaSneezeInterval(9));
        // Sprint blocking is off at 1 and on at 5.
        assertFalse(CombatEnchantRules.trabazonBlocksSprint(1));
        assertTrue(CombatEnchantRules.trabazonBlocksSprint(5));
        // The wear multiplier runs from 1.0 at level 0 up to 3.0, which level 9 does not pass.
        assertEquals(3.0f, CombatEnchantRules.mellaWear(9));
        assertEquals(1.0f, CombatEnchantRules.mellaWear(0));
    }

    @Test
    void streaksSeriesAndExtraStrikes() {
        assertEquals(-1, CombatEnchantRules.palizaStreak(0));
        assertEquals(2, CombatEnchantRules.palizaStreak(1));
        assertEquals(1, CombatEnchantRules.palizaStreak(3));
        // A series keeps 80 ticks at level 0 and 120 at the top, which level 9 reaches.
        assertEquals(80, CombatEnchantRules.streakWindow(0));
        assertEquals(120, CombatEnchantRules.streakWindow(9));
        // Inercia II lifts 0.60 at an input of 3, and a negative input gives no lift.
        assertEquals(0.60f, CombatEnchantRules.inerciaLift(2, 3), 1e-6);
        assertEquals(0f, CombatEnchantRules.inerciaLift(2, -4));
        // −1 turns the extra cut off at level 0.
        assertEquals(-1, CombatEnchantRules.corteGemeloInterval(0));
        assertEquals(0, CombatEnchantRules.corteGemeloInterval(2), "every hit at level II");
        assertEquals(1.0f, CombatEnchantRules.ensarteShare(2));
        // Sentencia II strikes for 12 and splashes half of that, 6.
        assertEquals(12.0f, CombatEnchantRules.sentenciaDamage(2));
        assertEquals(6.0f, CombatEnchantRules.sentenciaSplash(2));

        // The window a series (Paliza's or the hammer's) keeps: 79 quiet ticks keep it, the 80th clears it.
        StreakState series = StreakState.EMPTY.onHit(80);
        // Opened with an 80-tick window, the series keeps its one hit through 79 ticks. The 80th
        // tick returns EMPTY itself, so equality with EMPTY holds.
        for (int i = 0; i < 79; i++) series = series.tick();
        assertEquals(1, series.hits());
        assertEquals(StreakState.EMPTY, series.tick());
        assertTrue(StreakState.EMPTY.tick() == StreakState.EMPTY, "an empty series stays the same object");
    }

    @Test
    void adrenalinaBanksOncePerCooldown() {
        // Adrenalina II banks 35 % of a blow. Its cool-down is 300 ticks at II and 600 at I.
        assertEquals(0.35f, CombatEnchantRules.adrenalinaReduction(2));
        assertEquals(300, CombatEnchantRules.adrenalinaCooldown(2));
        assertEquals(600, CombatEnchantRules.adrenalinaCooldown(1));
        // Spent at tick 100 with a 300-tick cool-down, it is ready from tick 400. The −5 after 2.8
        // leaves 2.8 banked, and cashing empties the bank.
        Adrenalina spent = Adrenalina.READY.spent(100, 300).banking(2.8f).banking(-5f);
        assertEquals(2.8f, spent.banked(), "never takes away");
        assertFalse(spent.isReady(399));
        assertTrue(spent.isReady(400));
        assertEquals(0f, spent.cashed().banked());
    }

    @Test
    void goldRulesForToolsAndKillsAndHits() {
        assertEquals(0.40f, GoldEnchantRules.frenzyBonus(1, 12), 1e-6, "level I stops at five stacks");
        assertEquals(0f, GoldEnchantRules.frenzyBonus(0, 12));
        // Stacks live 100 ticks after the last break: at 100 the trance holds, at 101 it has
        // lapsed.
        assertFalse(GoldEnchantRules.frenzyExpired(0, 100));
        assertTrue(GoldEnchantRules.frenzyExpired(0, 101));
        // Breaks at ticks 10 and 20 give two stacks. Read at 120 (20 + 100) they stand, and at 121
        // they fall back to EMPTY.
        FrenzyState grown = FrenzyState.EMPTY.broken(10, 5).broken(20, 5);
        assertEquals(2, grown.stacks());
        assertEquals(FrenzyState.EMPTY, grown.asOf(121), "a lapsed trance counts from nothing");
        assertEquals(grown, grown.asOf(120));
        assertTrue(GoldEnchantRules.harvestReplants(1));
        assertFalse(GoldEnchantRules.harvestDoubles(1));
        assertTrue(GoldEnchantRules.harvestDoubles(2));
        // The conversion chance is 0.75 at 5. A bonus nugget comes only from level III.
        assertEquals(0.75f, GoldEnchantRules.toolMidasChance(5));
        assertEquals(0, GoldEnchantRules.toolMidasBonusNuggets(2));
        assertEquals(1, GoldEnchantRules.toolMidasBonusNuggets(3));
        // The fixed seed makes every draw below repeat from run to run. At level 0 no draw out of
        // 50 drops twice.
        Random random = new Random(1);
        for (int i = 0; i < 50; i++) assertFalse(GoldEnchantRules.toolDropsTwice(0, random));
        // For 10 damage the heal is 1.0 at level II and 1.5 at level III and above. Negative
        // damage heals nothing.
        assertEquals(1.0f, GoldEnchantRules.lifeStealHeal(10, 2), 1e-6);
        assertEquals(1.5f, GoldEnchantRules.lifeStealHeal(10, 9), 1e-6, "levels above III heal as III");
        assertEquals(0f, GoldEnchantRules.lifeStealHeal(-3, 3));
        // Level 7 gets no more than Wind Walker's +25 % cap. Feather Weight III takes 0.30 off
        // attack speed.
        assertEquals(0.25f, GoldEnchantRules.windMovementBonus(7), 1e-6);
        assertEquals(-0.30f, GoldEnchantRules.featherAttackSpeedOffset(3), 1e-6);
        assertEquals(0, GoldEnchantRules.midasNuggets(0, random));
        assertEquals(0, GoldEnchantRules.midasIngots(1, random));
        for (int i = 0; i < 50; i++) {
            int nuggets = GoldEnchantRules.midasNuggets(1, random);
            assertTrue(nuggets >= 2 && nuggets <= 4);
        }
        // The table draws in the handler's order: one seed gives the same loot.
        Random a = new Random(7);
        // Two generators share one seed. b is drawn part by part by hand, in the order nuggets,
        // ingots, golden apple, carrots, enchanted apple, while a drives the whole table. The
        // lists match only if the table draws the same parts in that order and names them the same
        // way.
        Random b = new Random(7);
        List<String> drawn = new ArrayList<>();
        drawn.add("gold_nugget x" + GoldEnchantRules.midasNuggets(3, b));
        int ingots = GoldEnchantRules.midasIngots(3, b);
        if (ingots > 0) drawn.add("gold_ingot x" + ingots);
        if (GoldEnchantRules.midasGoldenApple(3, b)) drawn.add("golden_apple");
        int carrots = GoldEnchantRules.midasGoldenCarrots(3, b);
        if (carrots > 0) drawn.add("golden_carrot x" + carrots);
        if (GoldEnchantRules.midasEnchantedApple(3, b)) drawn.add("enchanted_golden_apple");
        assertEquals(drawn, GoldEnchantRules.midasWeaponTable(3, a));
    }

    @Test
    void effectsTickOnTheirOwnRhythmAndChooseTheirTargets() {
        // Boots first, because the lines below create entities in the overworld and read effects
        // from ModEffects.
        Launch.boot();
        var bleeding = new BleedingEffect();
        // Bleeding acts with 80 ticks left but not at 79, Purification at 90, and Revelation at 4
        // but not at 6. The second argument is 0 in every call.
        assertTrue(bleeding.shouldApplyEffectTickThisTick(80, 0));
        assertFalse(bleeding.shouldApplyEffectTickThisTick(79, 0));
        assertTrue(new PurificationEffect().shouldApplyEffectTickThisTick(90, 0));
        assertTrue(new RevelationEffect().shouldApplyEffectTickThisTick(4, 0));
        assertFalse(new RevelationEffect().shouldApplyEffectTickThisTick(6, 0));

        // These mobs are created but never added to the level; they serve only for their type and
        // gear.
        var level = Launch.game().server.overworld();
        assertTrue(RevelationEffect.isRevelable(EntityType.ZOMBIE.create(level)));
        assertFalse(RevelationEffect.isRevelable(EntityType.PIG.create(level)));
        assertFalse(RevelationEffect.isRevelable(EntityType.ENDERMAN.create(level)), "endermen are spared");
        assertTrue(PurificationEffect.isPurifiable(EntityType.SKELETON.create(level)));
        assertFalse(PurificationEffect.isPurifiable(EntityType.PIG.create(level)));
        var pig = EntityType.PIG.create(level);
        pig.setItemSlot(net.minecraft.world.entity.EquipmentSlot.FEET,
                new net.minecraft.world.item.ItemStack(net.minecraft.world.item.Items.NETHERITE_BOOTS));
        // A pig fails by its type, yet one worn netherite piece is enough to make it purifiable.
        assertTrue(PurificationEffect.isPurifiable(pig), "one netherite piece is enough");

        // Vampiric and drained: one heart a level, a negative amplifier read as level I.
        List<Double> amounts = new ArrayList<>();
        // Amounts go into the list in call order. Vampiric at −3 is read as level I, giving +2.0
        // max health. Drained at amplifier 2 is level III, giving −6.0. Quebranto at amplifier 1
        // is two stacks, 2 × −0.08 = −0.16, applied as a multiplier on the total.
        ModEffects.VAMPIRIC.get().createModifiers(-3, (attribute, modifier) -> amounts.add(modifier.amount()));
        ModEffects.DRAINED.get().createModifiers(2, (attribute, modifier) -> amounts.add(modifier.amount()));
        ModEffects.QUEBRANTO.get().createModifiers(1, (attribute, modifier) -> {
            amounts.add(modifier.amount());
            assertEquals(AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL, modifier.operation());
        });
        assertEquals(List.of(2.0, -6.0, -0.16), amounts);
    }
}
