/*
 * Drives the mod's enchantments through the launcher's text commands. Each test spawns mobs at
 * coordinates of its own, holds and enchants an item, then swings, lunges or breaks blocks. It
 * checks either the returned event lines or the live entities and player. Every test shares the
 * one game and player behind Launch. swingAt and lunge first let ticks pass, then stand the player
 * in front of the mob facing +z. hit pulls that mob's first damage figure from the record, so the
 * damage tests can set a plain swing against an enchanted copy of the same swing. spawn, mob and
 * count come from EffectsTest.
 */
package com.dorrivan.combat;

import static com.dorrivan.combat.EffectsTest.count;
import static com.dorrivan.combat.EffectsTest.mob;
import static com.dorrivan.combat.EffectsTest.spawn;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import com.dorrivan.combat.enchant.GoldEnchantmentHandler;
import com.dorrivan.combat.registry.ModEffects;

import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

/** J18 to J21: the mod's enchantments from the launcher, on swings, kills and block breaks. */
class EnchantTest {
    /** Items dropped on the ground, by the spawn lines. */
    static long drops(List<String> out, String item) {
        // The leading space makes the item id match whole at the end of a ground-spawn line.
        return out.stream().filter(l -> l.startsWith("spawn minecraft:item#") && l.endsWith(" " + item)).count();
    }

    @Test
    void j20AventureroDropsMoreExperienceAndSantaMuerteWithersAround() {
        // Taking 18 of a zombie's 20 health first means the one swing kills it, so the kill
        // enchantment fires.
        int zombie = spawn("spawn zombie -30 0 2");
        Launch.run("hold iron_sword", "enchant cortescombat:aventurero 5", "hurt " + zombie + " 18 generic");
        List<String> out = swingAt(zombie, 2);
        assertTrue(out.stream().anyMatch(l -> l.startsWith("spawn minecraft:experience_orb") && l.endsWith("value 10")),
                "5 experience, doubled at level V:\n" + String.join("\n", out));
        // The kill still drops the zombie's own loot beside the extra experience.
        assertTrue(out.contains("drop 1 minecraft:rotten_flesh from zombie#" + zombie));

        int victim = spawn("spawn zombie -40 0 2");
        // The near zombie is one block off the victim on each axis. The far pig is 9 and 7 blocks
        // off, about 11.4, and the assertion below needs it to be outside the wither's reach.
        int near = spawn("spawn zombie -39 0 3");
        int far = spawn("spawn pig -49 0 9");
        Launch.run("hold iron_sword", "enchant cortescombat:santa_muerte 1", "hurt " + victim + " 18 generic");
        out = swingAt(victim, 2);
        assertTrue(out.stream().anyMatch(l -> l.startsWith("killed zombie#" + victim)), String.join("\n", out));
        assertTrue(mob(near).hasEffect(MobEffects.WITHER));
        assertFalse(mob(far).hasEffect(MobEffects.WITHER));
    }

    @Test
    void j21GoldToolEnchantmentsChangeBlockDrops() {
        var player = Launch.game().player;
        // Seeding the level's random makes the chance-based drops in this test come out the same
        // on every run.
        Launch.game().server.overworld().random.setSeed(21);
        // Golden Hands: the drops go to the inventory.
        List<String> out = Launch.run("hold golden_pickaxe", "enchant cortescombat:golden_hands 1",
                "setblock 5 0 -5 coal_ore", "break 5 0 -5");
        // No coal spawns on the ground; the next line finds it in the inventory instead.
        assertEquals(0, drops(out, "minecraft:coal"), String.join("\n", out));
        assertTrue(player.getInventory().contains(new net.minecraft.world.item.ItemStack(Items.COAL)));

        // Golden Harvest II: a ripe crop replants and drops twice.
        out = Launch.run("hold golden_hoe", "enchant cortescombat:golden_harvest 2", "setblock 6 0 -6 wheat[age=7]",
                "break 6 0 -6", "block 6 0 -6");
        // One ripe crop leaves two wheat items on the ground, and the block query shows wheat back
        // at age 0.
        assertEquals(2, drops(out, "minecraft:wheat"), String.join("\n", out));
        assertTrue(out.contains("block 6, 0, -6 Block{minecraft:wheat}[age=0] signal 0 light 0"));

        // Midas Tool III turns coal to a gold ingot with a bonus nugget, three breaks in four.
        Launch.run("hold golden_pickaxe", "enchant cortescombat:midas_tool 3");
        // Eight breaks at Midas Tool III must yield at least two ingots. Each ingot comes with
        // exactly one bonus nugget, so the two counts match.
        out = new ArrayList<>();
        for (int i = 0; i < 8; i++) out.addAll(Launch.run("setblock 7 0 -7 coal_ore", "break 7 0 -7"));
        assertTrue(drops(out, "minecraft:gold_ingot") >= 2, String.join("\n", out));
        assertEquals(drops(out, "minecraft:gold_ingot"), drops(out, "minecraft:gold_nugget"));

        // Phantom Block: now and then a block drops twice.
        Launch.run("hold golden_pickaxe", "enchant cortescombat:phantom_block 1");
        out = new ArrayList<>();
        // The loop goes on while the coal on the ground does not exceed the breaks so far, and
        // stops after the first break that dropped twice or after 40 tries. Example: 3 breaks with
        // 3 coal goes on; 4 breaks with 5 coal ends it.
        for (int i = 0; i < 40 && drops(out, "minecraft:coal") <= i; i++) {
            out.addAll(Launch.run("setblock 8 0 -8 coal_ore", "break 8 0 -8"));
        }
        assertTrue(out.stream().anyMatch(l -> l.startsWith("break")));
        // Set against the successful breaks, one extra coal means exactly one break dropped twice.
        long breaks = count(out, "break -> true");
        assertEquals(breaks + 1, drops(out, "minecraft:coal"), String.join("\n", out));

        // Miner's Frenzy: each break adds break speed, 8 % a stack.
        Launch.run("hold golden_pickaxe", "enchant cortescombat:miner_frenzy 1");
        // Three breaks give three stacks: 1.0 + 3 × 0.08 = 1.24 block break speed.
        for (int i = 0; i < 3; i++) Launch.run("setblock 9 0 -9 stone", "break 9 0 -9");
        Launch.run("tick");
        assertEquals(1.24, player.getAttributeValue(Attributes.BLOCK_BREAK_SPEED), 1e-6);
    }

    @Test
    void j21GoldWeaponEnchantmentsOnHitsKillsAndWhileHeld() {
        var player = Launch.game().player;
        // Wind Walker V and Feather Weight III while held.
        Launch.run("hold golden_sword", "enchant cortescombat:wind_walker 5", "enchant cortescombat:feather_weight 3", "tick");
        // Base movement speed 0.1 × 1.25 for Wind Walker V, and base attack speed 1.6 less Feather
        // Weight III's 0.3.
        assertEquals(0.1 * 1.25, player.getAttributeValue(Attributes.MOVEMENT_SPEED), 1e-6);
        assertEquals(1.6 - 0.3, player.getAttributeValue(Attributes.ATTACK_SPEED), 1e-6);
        // Holding a fresh, unenchanted sword and ticking removes the held bonuses again.
        Launch.run("hold golden_sword", "tick");
        assertEquals(0.1, player.getAttributeValue(Attributes.MOVEMENT_SPEED), 1e-6);

        // Life Steal heals on the hit; Gold Echo marks, and the marked take 20 % more.
        int zombie = spawn("spawn zombie -30 0 12");
        // The player is hurt first so that the Life Steal heal shows as a rise in health.
        Launch.run("hurt player 10 generic", "hold golden_sword", "enchant cortescombat:life_steal 3",
                "enchant cortescombat:gold_echo 1");
        float before = player.getHealth();
        List<String> out = swingAt(zombie, 2);
        assertTrue(player.getHealth() > before, String.join("\n", out));
        assertTrue(mob(zombie).hasEffect(GoldEnchantmentHandler.DEATH_MARKED));
        // After 20 ticks, the marked zombie's 5-point hurt is recorded as 6.0. The 100-point hurt
        // then goes far past any zombie's 20 health.
        out = Launch.run("tick 20", "hurt " + zombie + " 5 generic", "hurt " + zombie + " 100 generic");
        assertTrue(out.stream().anyMatch(l -> l.startsWith("hurt zombie#" + zombie + " 6.0 (generic)")), "5 x 1.2:\n"
                + String.join("\n", out));
        Launch.run("tick 20");
        int echoed = spawn("spawn zombie -35 0 12");
        Launch.run("hold golden_sword", "enchant cortescombat:gold_echo 1");
        swingAt(echoed, 2);
        assertTrue(mob(echoed).hasEffect(GoldEnchantmentHandler.DEATH_MARKED), "Gold Echo marks without Life Steal");

        // Midas Touch: a kill drops gold.
        int victim = spawn("spawn zombie -40 0 12");
        Launch.run("hold golden_sword", "enchant cortescombat:midas_touch 3", "hurt " + victim + " 18 generic");
        out = swingAt(victim, 2);
        // Level III's table draws nuggets first, so the kill's record has a gold_nugget drop from
        // the victim.
        assertTrue(out.stream().anyMatch(l -> l.startsWith("drop ") && l.endsWith("minecraft:gold_nugget from zombie#" + victim)),
                String.join("\n", out));
    }

    /** A swing at the mob after stepping 1.5 blocks in front of it: held for the ticks, then released. */
    static List<String> swingAt(int id, int ticks) {
        // Forty ticks pass before the step, so a swing never follows straight on from the previous
        // one.
        Launch.run("tick 40");
        var m = mob(id);
        // Standing at the mob's z − 1.5 with yaw 0 faces the mob along +z from 1.5 blocks, the
        // edge of Punta Fina's range. The ticks held set the charge: Destripamiento fails at 2 and
        // works at 30.
        return Launch.run("tp " + m.getX() + " 0 " + (m.getZ() - 1.5), "look 0 0", "press left",
                "tick " + ticks, "release left", "tick");
    }

    /** The damage of the first hit on the mob in the record. */
    static float hit(List<String> out, int id) {
        String line = out.stream().filter(l -> l.startsWith("hurt zombie#" + id + " ")).findFirst()
                .orElseThrow(() -> new AssertionError(String.join("\n", out)));
        // A line reads like "hurt zombie#7 4.0 (magic)", so the third space-separated field is the
        // amount.
        return Float.parseFloat(line.split(" ")[2]);
    }

    @Test
    void j18EnchantmentsThatLeaveEffectsOnTheTarget() {
        int z = spawn("spawn zombie 30 0 2");
        // Cicatrizador II gives amplifier 1. Quebranto adds a stack per hit, so two hits reach
        // amplifier 1.
        Launch.run("hold iron_axe", "enchant cortescombat:cicatrizador 2", "enchant cortescombat:quebranto 1");
        swingAt(z, 2);
        assertEquals(1, mob(z).getEffect(ModEffects.ANTI_HEALING).getAmplifier());
        swingAt(z, 2);
        assertEquals(1, mob(z).getEffect(ModEffects.QUEBRANTO).getAmplifier(), "two hits, two stacks");

        z = spawn("spawn zombie 34 0 2");
        Launch.run("hold iron_sword", "enchant cortescombat:destripamiento 2");
        swingAt(z, 2);
        assertFalse(mob(z).hasEffect(ModEffects.BLEEDING), "not at a weak swing");
        // A 30-tick hold makes a strong enough swing for Destripamiento II to leave bleeding at
        // amplifier 1.
        swingAt(z, 30);
        assertEquals(1, mob(z).getEffect(ModEffects.BLEEDING).getAmplifier());

        z = spawn("spawn zombie 38 0 2");
        Launch.run("hold cortescombat:iron_daga", "enchant cortescombat:gripa 2");
        // Two quick one-tick dagger swings each add a stack of moco.
        swingAt(z, 1);
        swingAt(z, 1);
        assertEquals(1, mob(z).getEffect(ModEffects.MOCO).getAmplifier(), "two hits, two stacks of moco");

        z = spawn("spawn zombie 42 0 2");
        Launch.run("hold cortescombat:iron_martillo", "enchant cortescombat:trabazon 2");
        // A 35-tick hammer swing with Trabazón II leaves amplifier 1.
        swingAt(z, 35);
        assertEquals(1, mob(z).getEffect(ModEffects.TRABAZON).getAmplifier());
    }

    @Test
    void j18EnchantmentsThatHealOrStrikeAgain() {
        var player = Launch.game().player;
        int z = spawn("spawn zombie 30 0 12");
        // The player is hurt by 8 first, so Sanguijuela's heal has room to show.
        Launch.run("hurt player 8 generic", "hold iron_sword", "enchant cortescombat:sanguijuela 2");
        float before = player.getHealth();
        List<String> out = swingAt(z, 2);
        assertTrue(out.stream().anyMatch(l -> l.startsWith("heal player#1 ")), String.join("\n", out));
        assertTrue(player.getHealth() > before);

        // Corte Gemelo II on the sabre: a second cut at half damage on every hit.
        z = spawn("spawn zombie 34 0 12");
        Launch.run("hold cortescombat:iron_shotel", "enchant cortescombat:corte_gemelo 2");
        // The one swing gives two hurt lines on the same zombie: the hit and the second cut.
        out = swingAt(z, 2);
        assertEquals(2, count(out, "hurt zombie#" + z + " "), String.join("\n", out));

        // Ensarte II on the halberd: the mob right behind the target is struck too.
        z = spawn("spawn zombie 38 0 12");
        // This zombie stands 1.2 blocks past the target along the swing's +z line.
        int behind = spawn("spawn zombie 38 0 13.2");
        Launch.run("hold cortescombat:iron_alabarda", "enchant cortescombat:ensarte 2");
        out = swingAt(z, 2);
        assertTrue(mob(behind).getHealth() < 20.0f, String.join("\n", out));
    }

    @Test
    void j18EnchantmentsThatRaiseTheDamage() {
        // Punta Fina II: +25 % within 1.5 blocks.
        int plain = spawn("spawn zombie 30 0 22");
        Launch.run("hold iron_sword");
        // The plain sword's hit is the base. Each enchanted case uses a fresh zombie and the same
        // 1.5-block stand, so only the enchantment differs.
        float base = hit(swingAt(plain, 2), plain);
        int fine = spawn("spawn zombie 34 0 22");
        Launch.run("hold iron_sword", "enchant cortescombat:punta_fina 2");
        assertEquals(base * 1.25f, hit(swingAt(fine, 2), fine), 0.05f);

        // Apuñalar II: +90 % from behind (a fresh zombie faces away, along +z).
        int back = spawn("spawn zombie 38 0 22");
        // At z − 1.5 the player is at the zombie's back, so the hit counts as from behind and
        // should be base × 1.9.
        Launch.run("hold iron_sword", "enchant cortescombat:apunalar 2");
        assertEquals(base * 1.9f, hit(swingAt(back, 2), back), 0.05f);
    }

    @Test
    void j18PalizaLiftsOnTheStreakHitWithinItsWindowOnly() {
        int z = spawn("spawn zombie 30 0 32");
        Launch.run("hold iron_shovel", "enchant cortescombat:paliza 2");
        swingAt(z, 1);
        // The first hit opens a series. These 100 ticks plus swingAt's 40 pass the 80-tick window,
        // so the next swing opens a new series and only pushes. The third swing comes about 40 +
        // 35 ticks later, inside the window, and lifts.
        Launch.run("tick 100");
        swingAt(z, 35);
        assertTrue(mob(z).getDeltaMovement().y < 0.8, "the series ran out: a plain push, " + mob(z).getDeltaMovement());
        swingAt(z, 35);
        assertTrue(mob(z).getDeltaMovement().y > 0.8, "the second hit of the series lifts, " + mob(z).getDeltaMovement());
    }

    @Test
    void j19AdrenalinaBanksTheDamageTakenAndTheNextHitPaysIt() {
        var player = Launch.game().player;
        int z = spawn("spawn zombie 30 0 42");
        Launch.run("hold cortescombat:iron_daga", "enchant cortescombat:adrenalina 2");
        float before = player.getHealth();
        // The blow is credited to the zombie that is hit next. Only 8 × 0.65 = 5.2 is taken and
        // the rest is banked, and speed is granted as well.
        List<String> out = Launch.run("hurt player 8 generic by " + z);
        assertTrue(player.hasEffect(MobEffects.MOVEMENT_SPEED), String.join("\n", out));
        assertEquals(8 * 0.65f, before - player.getHealth(), 0.01f, "35 % of the blow is banked");
        // A single swing yields at least two hurt lines: the hit and the banked damage paid out.
        out = swingAt(z, 1);
        assertTrue(count(out, "hurt zombie#" + z + " ") >= 2, "the hit and the banked damage:\n" + String.join("\n", out));
    }

    @Test
    void j18HammerStreakEnchantmentsSentenciaAndInercia() {
        // Sentencia: the fifth hit of the hammer's streak strikes the target again.
        int z = spawn("spawn zombie 50 0 2");
        // Resistance at amplifier 3 keeps the zombie standing through five hammer hits.
        Launch.run("effect " + z + " resistance 100 3", "hold cortescombat:iron_martillo", "enchant cortescombat:sentencia 1");
        // Each of the first four swings yields one hurt line, so Sentencia has not struck yet.
        for (int i = 0; i < 4; i++) assertEquals(1, count(swingAt(z, 1), "hurt zombie#" + z + " "));
        Launch.run("tick 40");
        // A second zombie 1.5 blocks to the side takes the splash. The fifth swing is written out
        // by hand so that no 40-tick wait comes between this spawn and the hit.
        int near = spawn("spawn zombie " + (mob(z).getX() + 1.5) + " 0 " + mob(z).getZ());
        List<String> out = Launch.run("tp " + mob(z).getX() + " 0 " + (mob(z).getZ() - 1.5), "look 0 0", "press left",
                "tick 1", "release left", "tick");
        assertEquals(2, count(out, "hurt zombie#" + z + " "), String.join("\n", out));
        assertEquals(1, count(out, "hurt zombie#" + near + " "), "the splash reaches the mob beside it");

        // Inercia: the hammer lifts more and pushes less.
        int plain = spawn("spawn zombie 54 0 2");
        int lifted = spawn("spawn zombie 58 0 2");
        // 200 ticks run past even the 120-tick window, so each hammer swing starts with no series.
        Launch.run("tick 200", "hold cortescombat:iron_martillo");
        swingAt(plain, 1);
        var push = mob(plain).getDeltaMovement();
        Launch.run("tick 200", "hold cortescombat:iron_martillo", "enchant cortescombat:inercia 2");
        swingAt(lifted, 1);
        var lift = mob(lifted).getDeltaMovement();
        // With Inercia the hit sends the zombie up more and along +z less.
        assertTrue(lift.y > push.y && lift.z < push.z, push + " then " + lift);
    }

    @Test
    void j18EstocadaCulataAndRhythmOfIron() {
        // Estocada II: the ropera's lunge pierces part of the armour, so it hurts more.
        int plain = spawn("spawn zombie 60 0 12");
        int pierced = spawn("spawn zombie 64 0 12");
        Launch.run("hold cortescombat:iron_ropera");
        // The same ropera lunge without and then with Estocada II, each on a fresh zombie.
        float base = lunge(plain);
        Launch.run("hold cortescombat:iron_ropera", "enchant cortescombat:estocada 2");
        assertTrue(lunge(pierced) > base);

        // Culata III: the arcabuz's butt pushes further.
        int near = spawn("spawn zombie 68 0 12");
        int far = spawn("spawn zombie 72 0 12");
        Launch.run("hold cortescombat:arcabuz");
        swingAt(near, 1);
        Launch.run("hold cortescombat:arcabuz", "enchant cortescombat:culata 3");
        swingAt(far, 1);
        // The Culata III butt must push more than 0.1 further along +z than the plain one.
        assertTrue(mob(far).getDeltaMovement().z > mob(near).getDeltaMovement().z + 0.1);

        // Rhythm of Iron II: the hammer's streak lasts 120 ticks, so a hit 100 ticks on still climbs it.
        float[] second = new float[2];
        // r = 0 holds the plain hammer, with "tick" filling the enchant slot; r = 1 adds Rhythm of
        // Iron II. The 60 ticks here plus swingAt's 40 make 100: past the 80-tick window, inside
        // 120. Only the enchanted hammer's second hit therefore climbs the streak and deals more.
        for (int r = 0; r < 2; r++) {
            int z = spawn("spawn zombie " + (76 + 4 * r) + " 0 12");
            Launch.run("tick 200", "hold cortescombat:iron_martillo", r == 1 ? "enchant cortescombat:rhythm_of_iron 2" : "tick");
            swingAt(z, 1);
            Launch.run("tick 60");
            second[r] = hit(swingAt(z, 1), z);
        }
        assertTrue(second[1] > second[0], second[0] + " then " + second[1]);
    }

    /** A ropera lunge (right button) at the mob from 2.5 blocks: the damage it dealt. */
    static float lunge(int id) {
        // 200 ticks let the earlier hit settle first. The stand is 2.5 blocks off, further than
        // swingAt's 1.5, and the right button is held 10 ticks with 10 more after release before
        // the record is read.
        Launch.run("tick 200");
        var m = mob(id);
        return hit(Launch.run("tp " + m.getX() + " 0 " + (m.getZ() - 2.5), "look 0 0", "press right", "tick 10",
                "release right", "tick 10"), id);
    }

    @Test
    void j18FiloAstilladoAndMellaOnArmouredMobs() {
        // Filo Astillado II: +10 % a piece of armour the target wears.
        int[] z = {spawn("spawn zombie 90 0 2"), spawn("spawn zombie 94 0 2")};
        // Each zombie wears two pieces. Filo Astillado II adds 2 × 0.10 = 0.20, and the test asks
        // for more than 1.1 times the plain hit.
        float[] dealt = new float[2];
        for (int i = 0; i < 2; i++) {
            Launch.run("wear chest iron_chestplate " + z[i], "wear head iron_helmet " + z[i], "hold iron_sword",
                    i == 1 ? "enchant cortescombat:filo_astillado 2" : "tick");
            dealt[i] = hit(swingAt(z[i], 2), z[i]);
        }
        assertTrue(dealt[1] > dealt[0] * 1.1f, dealt[0] + " then " + dealt[1]);

        // Mella IV: a full-charge axe hit wears the armour three times as fast.
        int[] worn = new int[2];
        for (int i = 0; i < 2; i++) {
            int target = spawn("spawn zombie " + (98 + 4 * i) + " 0 2");
            Launch.run("wear chest iron_chestplate " + target, "hold iron_axe", i == 1 ? "enchant cortescombat:mella 4" : "tick");
            // A 65-tick hold makes a full-charge axe hit. The chestplate's damage value measures
            // its wear.
            swingAt(target, 65);
            worn[i] = mob(target).getItemBySlot(net.minecraft.world.entity.EquipmentSlot.CHEST).getDamageValue();
        }
        // The plain axe must wear the chestplate at all, and Mella IV must wear it more.
        assertTrue(worn[0] > 0 && worn[1] > worn[0], worn[0] + " then " + worn[1]);
    }
}
