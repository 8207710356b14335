package com.dorrivan.combat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.dorrivan.combat.registry.ModEffects;

import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;

import org.junit.jupiter.api.Test;

/** J22 (the mod's effects) and J23 (copper gear) through the launcher. */
class EffectsTest {
    /** Spawns with the line and returns the new entity's id. */
    static int spawn(String line) {
        // Takes the first line starting with "spawned " and keeps what follows " id ". It throws
        // if there is no such line or if the rest is not a whole number.
        return Integer.parseInt(Launch.run(line).stream().filter(l -> l.startsWith("spawned "))
                .findFirst().orElseThrow().replaceAll(".* id ", ""));
    }

    static LivingEntity mob(int id) {
        // Fails with a cast error if the id names an entity that is not living.
        return (LivingEntity) Launch.game().entity(Integer.toString(id));
    }

    static long count(List<String> out, String part) {
        // This is a substring count, so "hurt zombie#1" would also match zombie#12. Callers end
        // the id with a space or with the rest of the line.
        return out.stream().filter(l -> l.contains(part)).count();
    }

    @Test
    void j22DamageOverTimeEffectsHurtTheirBearers() {
        int bleeding = spawn("spawn zombie 10 0 10");
        int moco = spawn("spawn zombie -10 0 10");
        int purified = spawn("spawn zombie 10 0 -10");
        int pig = spawn("spawn pig -10 0 -10");
        int revealed = spawn("spawn zombie 20 0 20");
        List<String> out = Launch.run("effect " + bleeding + " cortescombat:bleeding 5",
                "effect " + moco + " cortescombat:moco 4 1",
                "effect " + purified + " cortescombat:purification 5", "effect " + pig + " cortescombat:purification 5",
                "effect " + revealed + " cortescombat:revelacion 1", "tick 100");
        // Bleeding: 2 magic damage at 80 and 40 ticks left.
        assertEquals(2, count(out, "hurt zombie#" + bleeding + " 2.0 (magic)"), String.join("\n", out));
        // A zombie's 20 health less the two bleeding hits of 2.
        assertEquals(16.0f, mob(bleeding).getHealth());
        // Moco: sneezes that hurt and push up.
        assertTrue(count(out, "sound minecraft:entity.panda.sneeze") >= 1);
        // Moco takes the zombie from 20 down to 15 or less within the 100 ticks.
        assertTrue(mob(moco).getHealth() <= 15.0f);
        // Purification: only the undead are hurt; the attack cut applies while it lasts.
        assertTrue(mob(purified).getHealth() < 20.0f);
        // The pig keeps its full 10, because purification spares it.
        assertEquals(10.0f, mob(pig).getHealth());
        // Revelation: 4 magic damage every 4 ticks, each past the game's hurt cool-down.
        assertEquals(5, count(out, "hurt zombie#" + revealed + " 4.0 (magic)"), String.join("\n", out));

        // The first five seconds ran out during the 100 ticks, so the effect is put on again to
        // read the cut while it lasts.
        Launch.run("effect " + purified + " cortescombat:purification 5");
        // The zombie's base attack of 3, cut by 30 %, gives 2.1.
        assertEquals(3.0 * 0.7, mob(purified).getAttributeValue(Attributes.ATTACK_DAMAGE), 1e-6);
    }

    @Test
    void j22AttributeHealAndMovementEffects() {
        var player = Launch.game().player;
        // Anti-healing cuts each heal by 15 % at level I.
        List<String> out = Launch.run("hurt player 6 generic", "effect player cortescombat:anti_healing 3",
                "effect player regeneration 2 1", "tick 30");
        // The player is entity 1. Each regeneration heal of 1 is cut to 0.85.
        assertTrue(out.stream().anyMatch(l -> l.startsWith("heal player#1 0.85 ")), String.join("\n", out));

        // Quebranto lowers armour, vampiric raises and drained lowers max health, and they come off when they end.
        int zombie = spawn("spawn zombie 12 0 -12");
        // Vampiric at amplifier 1 adds two hearts (20 to 24). Drained at amplifier 1 takes two (20
        // to 16).
        Launch.run("effect " + zombie + " cortescombat:quebranto 1 2", "effect " + zombie + " cortescombat:vampiric 1 1",
                "effect player cortescombat:drained 1 1");
        // Quebranto multiplies total armour, so the zombie's 2 drops below 2.
        assertTrue(mob(zombie).getArmorValue() < 2);
        assertEquals(24.0f, mob(zombie).getMaxHealth());
        assertEquals(16.0f, player.getMaxHealth());
        // 21 ticks outlasts the one-second effects, so their modifiers have come off.
        Launch.run("tick 21");
        assertEquals(2, mob(zombie).getArmorValue());
        assertEquals(20.0f, mob(zombie).getMaxHealth());
        assertEquals(20.0f, player.getMaxHealth());

        // Trabazón II: the jump does not lift and the sprint does not start.
        out = Launch.run("effect player cortescombat:trabazon 1 1", "tick", "jump", "tick", "sprint");
        // The player starts at y 0, so any lift from the jump would show here.
        assertEquals(0.0, player.getY(), 1e-9);
        assertTrue(out.contains("sprint refused"), String.join("\n", out));
        // Waits out trabazon's one second before the player jumps again.
        Launch.run("tick 20", "jump", "tick");
        assertTrue(player.getY() > 0.0, "jumps again once it wears off");
        Launch.run("tick 20");

        // The lunge effect cancels incoming damage.
        float before = player.getHealth();
        out = Launch.run("effect player cortescombat:lunge 1", "hurt player 5 generic");
        assertEquals(before, player.getHealth());
        assertEquals(0, count(out, "hurt player#1"), String.join("\n", out));
    }

    @Test
    void j23CopperArmourShortensHarmfulEffectsAndCopperWeaponsPurify() {
        var player = Launch.game().player;
        Launch.run("wear chest cortescombat:copper_chestplate", "wear legs cortescombat:copper_leggings", "tick");
        // Chestplate and leggings together give antiseptic at amplifier 1.
        assertEquals(1, player.getEffect(ModEffects.ANTISEPTIC).getAmplifier());
        assertEquals(11, player.getArmorValue());
        Launch.run("effect player poison 10");
        assertEquals(164, player.getEffect(MobEffects.POISON).getDuration(), "200 ticks cut by 2 x 9 %");

        int zombie = spawn("spawn zombie 0 0 2");
        // Yaw 0 looks along +z, at the zombie two blocks ahead. The button is held 12 ticks.
        List<String> out = Launch.run("hold cortescombat:copper_sword", "look 0 0", "press left", "tick 12",
                "release left", "tick");
        assertTrue(mob(zombie).hasEffect(ModEffects.PURIFICATION), String.join("\n", out));
        assertFalse(out.isEmpty());
    }
}
