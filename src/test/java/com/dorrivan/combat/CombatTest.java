/*
 * Drives the mod's combat through Launch, which runs scripted commands such as spawn, hold, press,
 * release, tick and frame and returns the lines they print. Each test sets up mobs or a rival
 * player, plays a swing or a hit, and checks health, wear, guard state, payloads, sounds,
 * particles and camera lines. Every failure message carries the joined output, so a failing
 * assertion shows the whole trace. The tests share one game, one player and the static spared id
 * read by an event listener, so emptyFloor runs before each test and again, called by hand,
 * between the cases inside a test.
 */
package com.dorrivan.combat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.dorrivan.combat.client.ClientCombatState;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** J4–J12 and J26–J28 through the launcher: swings, the cone, damage, guard, sync, shakes, particles, sounds. */
class CombatTest {

    /** Every test starts from an empty floor, the player at 0 0 0 looking south, healed, cooled down. */
    @BeforeEach
    void emptyFloor() {
        // Entities from the server overworld and the client level are first copied into one list
        // and only discarded afterwards, so neither level's entity collection is changed while it
        // is being walked.
        var game = Launch.game();
        List<Entity> all = new java.util.ArrayList<>();
        game.server.overworld().getAllEntities().forEach(all::add);
        game.minecraft.level.getAllEntities().forEach(all::add);
        // Every Player is kept, including the rivals spawned as players, which is why those tests
        // remove them from the player list themselves.
        all.stream().filter(e -> !(e instanceof Player)).forEach(Entity::discard);
        game.player.setHealth(game.player.getMaxHealth());
        // Both buttons are released first, so a press left held by a failed test cannot carry into
        // the next one; tick 60 is the wait behind the cooled-down state.
        Launch.run("release left", "release right", "offhand air", "hold air", "tp 0 0 0", "look 0 0", "tick 60");
    }

    /**
     * The id is the last space-separated word of the first line starting with "spawned ", so
     * "spawned zombie id 7" gives 7; with no such line orElseThrow fails the test, and a
     * non-numeric last word makes parseInt throw.
     */
    private static int spawn(String type, String at) {
        String line = Launch.run("spawn " + type + " " + at).stream()
                .filter(l -> l.startsWith("spawned ")).findFirst().orElseThrow();
        return Integer.parseInt(line.substring(line.lastIndexOf(' ') + 1));
    }

    /**
     * The cast throws for an entity that is not living, so this is only used for the mobs and
     * rival players.
     */
    private static LivingEntity mob(int id) {
        return (LivingEntity) Launch.game().entity(String.valueOf(id));
    }

    /**
     * Matches anywhere in a line, unlike CommandTest's helper, which matches only at the start.
     */
    private static boolean has(List<String> out, String part) {
        return out.stream().anyMatch(l -> l.contains(part));
    }

    @Test
    void j4AChargedSwingHurtsPushesWearsTheSwordAndReachesTheClient() {
        // With the player at the origin looking south, 0 0 2 is two blocks straight ahead, and
        // damage is read as 20 minus the zombie's remaining health.
        int zombie = spawn("zombie", "0 0 2");
        List<String> out = Launch.run("hold iron_sword", "press left", "tick 30", "release left");
        float charged = 20.0f - mob(zombie).getHealth();
        assertTrue(charged > 5.0f, String.join("\n", out));
        // Positive z is away from the player at the origin, so a positive z velocity means the
        // knockback pushed the zombie back.
        assertTrue(mob(zombie).getDeltaMovement().z > 0.0, "pushed away");
        assertEquals(1, Launch.game().player.getMainHandItem().getDamageValue());
        assertTrue(has(out, "sound cortescombat:sword_charge_hit"));
        assertTrue(has(out, "payload -> client cortescombat:combat_feedback"));
        assertTrue(has(out, "payload -> client cortescombat:camera_shake"));
        assertFalse(Launch.game().minecraft.particleEngine.getParticles().isEmpty(), "hit motes on the client");

        // There is no reset here: the knocked-back first zombie stays, and a fresh one takes a
        // press and release with no tick between, whose damage is compared with the charged value.
        int other = spawn("zombie", "0 0 2");
        Launch.run("tick 40", "press left", "release left");
        assertTrue(20.0f - mob(other).getHealth() < charged, "a tap does less than a full charge");
    }

    @Test
    void j5TheCoyoteHitLandsWithinFiveTicksAndMissesAfter() {
        int zombie = spawn("zombie", "0 0 2");
        // look 40 0 turns the player aside before the release, so the swing has no target in its
        // cone; after tick 2 the zombie is still untouched.
        Launch.run("hold iron_sword", "press left", "tick 30", "look 40 0", "release left", "tick 2");
        assertEquals(20.0f, mob(zombie).getHealth(), "out of the cone the hit waits");
        // Looking back on the next tick lands the held hit three ticks after the release (2 plus
        // 1), inside the five-tick window the test name gives.
        List<String> late = Launch.run("look 0 0", "tick");
        assertTrue(mob(zombie).getHealth() < 20.0f, String.join("\n", late));

        emptyFloor();
        int missed = spawn("zombie", "0 0 2");
        Launch.run("hold iron_sword", "press left", "tick 30", "look 40 0", "release left");
        // Six ticks pass the window while still looking away, so the swing resolves as a miss with
        // its sound and no damage.
        List<String> out = Launch.run("tick 6");
        assertTrue(has(out, "sound cortescombat:sword_miss"), String.join("\n", out));
        assertEquals(20.0f, mob(missed).getHealth());
    }

    @Test
    void j6TheMaceHitsSeveralTargetsAndTheSabreCutsTwiceAtFullCharge() {
        // The three zombies stand 0.8 apart across the front, and a single uncharged mace swing
        // must hurt all three.
        int a = spawn("zombie", "0 0 2");
        int b = spawn("zombie", "0.8 0 2");
        int third = spawn("zombie", "-0.8 0 2");
        Launch.run("hold mace", "press left", "release left");
        assertTrue(mob(a).getHealth() < 20.0f && mob(b).getHealth() < 20.0f && mob(third).getHealth() < 20.0f, "the mace's 3");

        emptyFloor();
        int c = spawn("zombie", "0 0 2");
        // tick 40 is the full charge for the shotel; both cuts must hurt the same zombie, and each
        // cut prints its own slash particle line.
        List<String> out = Launch.run("hold cortescombat:iron_shotel", "press left", "tick 40", "release left");
        assertEquals(2, out.stream().filter(l -> l.startsWith("hurt zombie#" + c)).count(), String.join("\n", out));
        List<String> blades = out.stream().filter(l -> l.startsWith("particles cortescombat:slash ")).toList();
        assertEquals(2, blades.size(), String.join("\n", out));
        assertNotEquals(blades.get(0), blades.get(1), "the second blade beside the first");
    }

    /** The mob whose attack another mod cancels through AttackEntityEvent; -1 for none. */
    private static int spared = -1;

    static {
        // Registered once, when the class loads, and never removed, so it sees every attack in
        // every test; it cancels only while spared holds an id, which is why the test resets it in
        // finally.
        net.neoforged.neoforge.common.NeoForge.EVENT_BUS.addListener(
                (net.neoforged.neoforge.event.entity.player.AttackEntityEvent event) -> {
                    if (event.getTarget().getId() == spared) event.setCanceled(true);
                });
    }

    @Test
    void j6AnAttackAnotherModCancelsSparesAnExtraTargetOfTheMace() {
        int a = spawn("zombie", "0 0 2");
        spared = spawn("zombie", "0.8 0 2");
        try {
            // The mace's main target a is still hurt, while the extra target whose event was
            // cancelled keeps full health.
            Launch.run("hold mace", "press left", "release left");
            assertTrue(mob(a).getHealth() < 20.0f);
            assertEquals(20.0f, mob(spared).getHealth(), "cancelled");
        } finally {
            // Reset even when an assertion fails, so later tests' attacks on a reused id are not
            // cancelled.
            spared = -1;
        }
    }

    @Test
    void j7TheHammerPiercesArmourAndTheChargedAxeWearsItTwice() {
        int zombie = spawn("zombie", "0 0 2");
        // The fourth word of wear is the target's id; the chestplate starts undamaged, so wear can
        // be read as its damage value.
        Launch.run("wear chest iron_chestplate " + zombie);
        List<String> out = Launch.run("hold cortescombat:iron_martillo", "press left", "tick 60", "release left");
        // The damage source name appears in parentheses in the hurt output, which tells the
        // hammer's armour-ignoring hit apart.
        assertTrue(has(out, "(cortescombat:warhammer_ignored_armour)"), String.join("\n", out));
        assertEquals(0, mob(zombie).getItemBySlot(EquipmentSlot.CHEST).getDamageValue(), "pure damage skips armour");

        emptyFloor();
        int armoured = spawn("zombie", "0 0 2");
        Launch.run("wear chest iron_chestplate " + armoured);
        out = Launch.run("hold iron_axe", "press left", "tick 60", "release left");
        assertTrue(has(out, "(cortescombat:axe_charged)"), String.join("\n", out));
        // tick 60 is a full axe charge; its wear on the chestplate is read directly as the damage
        // value.
        assertEquals(12, mob(armoured).getItemBySlot(EquipmentSlot.CHEST).getDamageValue(), "27 damage: 6 wear, doubled");

        emptyFloor();
        int mella = spawn("zombie", "0 0 2");
        Launch.run("wear chest iron_chestplate " + mella);
        Launch.run("hold iron_axe", "enchant cortescombat:mella 1", "press left", "tick 60", "release left");
        assertEquals(18, mob(mella).getItemBySlot(EquipmentSlot.CHEST).getDamageValue(), "Mella I: 1.5 times more");
    }

    @Test
    void j8TheMaceSmashAddsTheFallAndTakesNoFallDamageAndWithoutAHitItComesLate() {
        // From 8 blocks up, after 17 ticks the player has landed but takes no damage yet; the fall
        // damage only shows in the next 8 ticks.
        Launch.run("hold mace", "tp 0 8 0", "tick 17");
        assertEquals(20.0f, Launch.game().player.getHealth(), "landed, damage held back");
        List<String> out = Launch.run("tick 8");
        assertTrue(has(out, "(fall)"), String.join("\n", out));

        emptyFloor();
        int zombie = spawn("zombie", "0 0 1.5");
        // Looking down 50 degrees at a zombie 1.5 blocks ahead, a tap after 13 ticks of falling
        // must deal over 15, the fall added to the mace hit.
        out = Launch.run("hold mace", "tp 0 8 0", "look 0 50", "tick 13", "press left", "release left");
        assertTrue(20.0f - mob(zombie).getHealth() > 15.0f, String.join("\n", out));
        // Thirty ticks is enough for any held-back fall damage to appear, and none may.
        Launch.run("tick 30");
        assertEquals(20.0f, Launch.game().player.getHealth(), "no fall damage after the smash");
    }

    @Test
    void j9AFullSweepingEdgeSwingSendsASlashWaveThatHurts() {
        // At 6 blocks the zombie is hit only if the slash wave reaches it in the 10 ticks that
        // follow.
        int zombie = spawn("zombie", "0 0 6");
        List<String> out = Launch.run("hold iron_sword", "enchant sweeping_edge 2", "press left", "tick 30", "release left");
        assertTrue(has(out, "spawn cortescombat:slash_wave"), String.join("\n", out));
        Launch.run("tick 10");
        assertTrue(mob(zombie).getHealth() < 20.0f);
    }

    @Test
    void j9AGuardingPlayerTurnsTheWaveBackOnItsThrower() {
        // The rival stands 4 blocks south, and yaw 180 turns it to face north, toward the player.
        int rival = spawn("player", "0 0 4");
        Player other = (Player) Launch.game().entity(String.valueOf(rival));
        try {
            other.setYRot(180.0f);
            // The same 200-tick wait j11 uses before it reads a guard stamina of 3.
            Launch.run("wear offhand shield " + rival, "tick 200");
            // The rival gets no press commands here; its guard is switched on directly through
            // GuardHandler on the server player.
            com.dorrivan.combat.guard.GuardHandler.setGuard((net.minecraft.server.level.ServerPlayer) other, true);
            List<String> out = Launch.run("hold iron_sword", "enchant sweeping_edge 3", "press left", "tick 30",
                    "release left", "tick 15");
            // The returned wave must hurt the thrower, the test's own player, while the guarding
            // rival stays at full health.
            assertTrue(has(out, "hurt player#" + Launch.game().player.getId()), String.join("\n", out));
            assertEquals(other.getMaxHealth(), other.getHealth());
        } finally {
            // Removed in finally because emptyFloor keeps every Player.
            Launch.game().server.getPlayerList().remove((net.minecraft.server.level.ServerPlayer) other);
        }
    }

    @Test
    void j10TheRebalancedSwordHoeAndMace() {
        // status prints one attack line per held item, and all three are compared together, in
        // order.
        List<String> out = Launch.run("hold iron_sword", "status", "hold iron_hoe", "status", "hold mace", "status");
        List<String> attack = out.stream().filter(l -> l.startsWith("attack damage")).toList();
        assertEquals(List.of("attack damage 5.00 speed 1.60", "attack damage 2.50 speed 3.00",
                "attack damage 15.00 speed 0.54"), attack);

        // A sword whose base modifier comes from data: an equal id, not the same object.
        var amount = new net.minecraft.world.entity.ai.attributes.AttributeModifier(
                net.minecraft.resources.ResourceLocation.parse("minecraft:base_attack_damage"), 5.0,
                net.minecraft.world.entity.ai.attributes.AttributeModifier.Operation.ADD_VALUE);
        // The event is built with the vanilla base id but a newly made modifier, so the mod's
        // handler has to recognise it by its id.
        var event = new net.neoforged.neoforge.event.ItemAttributeModifierEvent(
                new net.minecraft.world.item.ItemStack(net.minecraft.world.item.Items.IRON_SWORD),
                net.minecraft.world.item.component.ItemAttributeModifiers.builder()
                        .add(net.minecraft.world.entity.ai.attributes.Attributes.ATTACK_DAMAGE, amount,
                                net.minecraft.world.entity.EquipmentSlotGroup.MAINHAND).build());
        net.neoforged.neoforge.common.NeoForge.EVENT_BUS.post(event);
        // Only the first entry is read: the event held the one sword modifier, and its amount is
        // now 4.0 instead of 5.0; added to the player's base attack damage of 1, this matches the
        // 5.00 that status shows.
        assertEquals(4.0, event.build().modifiers().get(0).modifier().amount(), 1e-6);
    }

    @Test
    void j11TheClientMirrorsChargeCooldownAndGuardAndARelogResetsThem() {
        // Ten ticks into a held press the mirrored charge is above zero, and after 200 ticks with
        // a shield the mirrored guard stamina reads 3.
        Launch.run("hold iron_sword", "offhand shield", "tick 200", "press left", "tick 10");
        assertTrue(ClientCombatState.chargeRatio() > 0.0f);
        assertEquals(3, ClientCombatState.guardStamina());
        Launch.run("release left", "tick");
        assertTrue(ClientCombatState.cooldownRatio() < 1.0f);
        // A relog during a new charge must bring the client mirror back to no charge and a full
        // cooldown.
        Launch.run("press left", "tick 10", "relog", "tick");
        assertEquals(0.0f, ClientCombatState.chargeRatio());
        assertEquals(1.0f, ClientCombatState.cooldownRatio());
    }

    @Test
    void j12TheGuardBlocksFromTheFrontForStaminaAndStaggersWhenEmpty() {
        // Looking south, 0 0 2 is in front and 0 0 -2 behind.
        int front = spawn("zombie", "0 0 2");
        int back = spawn("zombie", "0 0 -2");
        Launch.run("hold iron_sword", "offhand shield", "tick 200", "press right", "tick");
        List<String> out = Launch.run("hurt player 4 mob_attack by " + front, "tick");
        // The blocked line names player#1, the id the test's own player is expected to hold.
        assertTrue(has(out, "blocked player#1"), String.join("\n", out));
        assertEquals(20.0f, Launch.game().player.getHealth());
        // One blocked hit costs one point, from 3 down to 2.
        assertEquals(2, ClientCombatState.guardStamina());

        Launch.run("hurt player 4 mob_attack by " + back);
        // The unguarded hit from behind lands in full: 20 − 4 = 16.
        assertEquals(16.0f, Launch.game().player.getHealth(), "from behind the guard does not cover");

        // Two more blocked hits from the front spend the stamina left at 2, and the emptied guard
        // must leave the shield on cooldown.
        Launch.run("tick", "hurt player 1 mob_attack by " + front, "tick", "hurt player 1 mob_attack by " + front, "tick");
        assertTrue(Launch.game().player.getCooldowns().isOnCooldown(BuiltInRegistries.ITEM.get(
                net.minecraft.resources.ResourceLocation.parse("minecraft:shield"))), "empty stamina staggers");
    }

    @Test
    void j12AFullChargeHammerOrAxeBreaksAnotherPlayersGuard() {
        // Each pass spawns a fresh guarding rival in front, hits it with a full 60-tick charge,
        // then removes it and resets the floor for the next weapon.
        for (String weapon : List.of("cortescombat:iron_martillo", "iron_axe")) {
            int rival = spawn("player", "0 0 2");
            Player other = (Player) Launch.game().entity(String.valueOf(rival));
            other.setYRot(180.0f);
            Launch.run("wear offhand shield " + rival, "tick 200");
            com.dorrivan.combat.guard.GuardHandler.setGuard((net.minecraft.server.level.ServerPlayer) other, true);
            assertTrue(com.dorrivan.combat.guard.GuardHandler.isGuarding(other));
            List<String> out = Launch.run("hold " + weapon, "press left", "tick 60", "release left");
            assertFalse(com.dorrivan.combat.guard.GuardHandler.isGuarding(other), weapon + "\n" + String.join("\n", out));
            // A broken guard shows both as no longer guarding and as the rival's shield being on
            // cooldown.
            assertTrue(other.getCooldowns().isOnCooldown(net.minecraft.world.item.Items.SHIELD), "the broken guard is staggered");
            Launch.game().server.getPlayerList().remove((net.minecraft.server.level.ServerPlayer) other);
            emptyFloor();
        }
    }

    @Test
    void j26TheChargedHitShakesTheCameraAlsoInALongRunningWorld() {
        var level = Launch.game().server.overworld();
        // The game clock is moved 20,000,000 ticks ahead, so the shake is checked far from a clock
        // near zero.
        level.setGameTime(level.getGameTime() + 20_000_000L);
        spawn("zombie", "0 0 2");
        int behind = spawn("zombie", "0 0 -2");
        Launch.run("hold iron_sword", "press left", "tick 30", "release left");
        // The camera line ends with its roll, so anything other than "roll 0.00" right after the
        // hit means the shake has started.
        String camera = Launch.run("frame").stream().filter(l -> l.startsWith("camera")).findFirst().orElseThrow();
        assertFalse(camera.endsWith("roll 0.00"), camera);
        // frame 0.5 draws halfway to the next tick, and the camera line must differ from the
        // previous frame.
        String later = Launch.run("frame 0.5").stream().filter(l -> l.startsWith("camera")).findFirst().orElseThrow();
        assertNotEquals(camera, later, "the shake moves between two ticks");
        // The zombie kept behind the player is used after 20 ticks to check that taking a hit also
        // sends the shake payload.
        List<String> hurt = Launch.run("tick 20", "hurt player 2 mob_attack by " + behind);
        assertTrue(has(hurt, "payload -> client cortescombat:camera_shake"), String.join("\n", hurt));
    }

    @Test
    void j26AnArrowPassingCloseShakesWithItsRollOnItsSideAndOneFlyingAwayDoesNot() {
        // Looking south the player's right is west (-x).
        for (int side : new int[] {-1, 1}) {
            // Multiplying by the side turns both cases into one check: an arrow passing at x = −1
            // must roll above 0.1, and one at x = 1 below −0.1.
            assertTrue(side * whizz(side + " 1.62 6") < -0.1f, "the roll on the side it passes");
        }
        // At z −4 and flying north, the arrow is already past the player and moving away.
        assertEquals(0.0f, whizz("-1 1.62 -4"), "flying away: none");
    }

    /** An arrow at x y z flying north; the camera 0.34 after the tick of the scan, when the roll peaks. */
    private float whizz(String at) {
        // Reset here because j26's loop calls whizz once per side, and each arrow must fly alone.
        emptyFloor();
        // A velocity of −2 in z carries the arrow two blocks north each tick, from z 6 toward and
        // past the player at eye height 1.62.
        Launch.game().entity(String.valueOf(spawn("arrow", at))).setDeltaMovement(0, 0, -2);
        Launch.run("tick");
        // ArrowWhizz is reset between the two ticks, so the roll read comes from the tick run
        // after the reset.
        com.dorrivan.combat.client.ArrowWhizz.reset();
        String camera = Launch.run("tick", "frame 0.34").stream().filter(l -> l.startsWith("camera")).findFirst().orElseThrow();
        // The roll is the last word of the camera line.
        return Float.parseFloat(camera.substring(camera.lastIndexOf(' ') + 1));
    }

    @Test
    void j27AKillBurstsOnTheClient() {
        int zombie = spawn("zombie", "0 0 2");
        // Two health points left, so a tap kills.
        mob(zombie).setHealth(2.0f);
        List<String> out = Launch.run("hold iron_sword", "press left", "release left");
        assertTrue(has(out, "killed zombie#" + zombie), String.join("\n", out));
        assertTrue(has(out, "particles cortescombat:sangre"));
        // orElse("") turns a missing particle line into a failed assertion with its message
        // instead of an exception.
        String drawn = Launch.run("frame").stream().filter(l -> l.startsWith("particles ")).findFirst().orElse("");
        assertNotEquals("", drawn, "the burst is drawn on the client");
    }

    @Test
    void j28TheSabresLaterCutSoundsLateAndTheHammerStreakPings() {
        spawn("zombie", "0 0 2");
        Launch.run("hold cortescombat:iron_shotel", "press left", "tick 40", "release left");
        // The later cut's sound comes within the ten ticks after the release, not in the output of
        // the release itself.
        List<String> later = Launch.run("tick 10");
        assertTrue(has(later, "sound cortescombat:sword_charge_hit") && has(later, "pitch 1.6"), String.join("\n", later));

        emptyFloor();
        spawn("zombie", "0 0 2");
        Launch.run("hold cortescombat:iron_martillo", "press left", "release left");
        List<String> ping = Launch.run("tick");
        // The hammer's ping sounds on the tick after a tap.
        assertTrue(has(ping, "sound minecraft:block.note_block.pling"), String.join("\n", ping));
    }
}
