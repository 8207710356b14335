/*
 * Drives the client and server through Launch.run, which takes script commands such as "hold",
 * "press left", "tick" and "frame" and returns the lines the game printed; the tests assert on
 * those lines. The helpers below pick lines out of that output: single lines by prefix, GUI layers
 * by their header, and the FOV modifier by position. The game state carries over from one call to
 * the next, so most tests end by releasing keys, emptying the off hand and ticking, leaving the
 * next test a settled player. Config flags that a test switches off are set back to true in a
 * finally block.
 */
package com.dorrivan.combat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.function.Predicate;

import com.dorrivan.combat.client.ItemViewModel;
import com.dorrivan.combat.config.ClientConfig;
import com.dorrivan.combat.particle.SlashSprite;
import com.dorrivan.combat.registry.ModItems;
import com.dorrivan.combat.registry.ModParticleTypes;

import com.dorrivan.combat.net.SwingPayload;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.network.PacketDistributor;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.item.ItemDisplayContext;

import org.junit.jupiter.api.Test;

/** J40–J49 and J2 in full: the client side seen through the launcher's frame, tooltip, status and sounds. */
class ClientFrameTest {
    /**
     * Fails with the whole output joined by newlines, so an assertion that finds no line shows
     * everything the launcher printed.
     */
    private static String first(List<String> out, Predicate<String> which) {
        return out.stream().filter(which).findFirst().orElseThrow(() -> new AssertionError(String.join("\n", out)));
    }

    /**
     * A substring match on any line, not a prefix match.
     */
    private static boolean has(List<String> out, String part) {
        return out.stream().anyMatch(l -> l.contains(part));
    }

    /**
     * The main-hand pose as one string; the tests compare these whole strings from frame to frame.
     */
    private static String hand(List<String> out) {
        return first(out, l -> l.startsWith("hand main"));
    }

    /** The GUI lines one layer drew, e.g. layer("cortescombat:guard_orbs"). */
    private static List<String> layer(List<String> out, String id) {
        // indexOf needs an exact line, so a header with a suffix (such as the " (nothing)" form
        // checked in j2) is not found here.
        int at = out.indexOf("gui layer " + id);
        // A missing header gives the same empty list as a layer that drew nothing; the
        // damage-flash check in j40 relies on that.
        if (at < 0) return List.of();
        int end = at + 1;
        while (end < out.size() && out.get(end).startsWith("gui   ")) end++;
        return out.subList(at + 1, end).stream().map(l -> l.substring(6)).toList();
    }

    private static String fov(List<String> out) {
        return first(out, l -> l.startsWith("fov "));
    }

    @Test
    void j40HudCrosshairChargeBarTintGuardOrbsAndDamageFlash() {
        // The zombie stands two blocks ahead of the player looking at yaw 0, and 40 ticks let the
        // attack cooldown settle before charging.
        Launch.run("hold iron_sword", "offhand air", "tp 0 0 0", "look 0 0", "spawn zombie 0 0 2", "tick 40");
        // Holding left for 10 ticks charges the swing, so the crosshair layer shows both the empty
        // bar and the filling bar.
        List<String> charging = Launch.run("press left", "tick 10", "frame");
        List<String> crosshair = layer(charging, "minecraft:crosshair");
        assertTrue(crosshair.stream().anyMatch(l -> l.contains("crosshair.png")), String.join("\n", charging));
        assertTrue(crosshair.stream().anyMatch(l -> l.contains("charge_bar_emtpy.png")), "the empty bar");
        assertTrue(crosshair.stream().anyMatch(l -> l.contains("hud/charge_bar.png")), "the bar filling");
        assertTrue(layer(charging, "cortescombat:cooldown_brackets").size() > 0, "cooldown bar and brackets");

        List<String> hit = Launch.run("release left", "tick", "frame");
        assertTrue(has(hit, "hurt zombie#"), String.join("\n", hit));
        // The first line of the crosshair layer is checked, so the tint must be applied to the
        // crosshair itself.
        assertTrue(layer(hit, "minecraft:crosshair").get(0).contains(" tint "), "HIT tints the crosshair");

        List<String> hurt = Launch.run("tick 20", "hurt player 2 generic", "tick", "frame");
        // At least one overlay line must end in the colour B00000.
        assertTrue(layer(hurt, "cortescombat:damage_overlay").stream().anyMatch(l -> l.endsWith("B00000")), String.join("\n", hurt));
        ClientConfig.DAMAGE_FLASH.set(false);
        try {
            // With the flash off, the damage_overlay layer yields no lines at all.
            assertTrue(layer(Launch.run("tick 20", "hurt player 2 generic", "tick", "frame"), "cortescombat:damage_overlay").isEmpty());
        } finally {
            ClientConfig.DAMAGE_FLASH.set(true);
        }

        Launch.run("tick 40", "offhand shield");
        List<String> idle = Launch.run("frame");
        List<String> guarding = Launch.run("press right", "tick 5", "frame");
        Launch.run("release right", "offhand air", "tick 40");
        // Guarding must draw more guard-orb lines than the idle frame taken just before with the
        // same shield.
        assertTrue(layer(guarding, "cortescombat:guard_orbs").size() > layer(idle, "cortescombat:guard_orbs").size(),
                String.join("\n", guarding));
    }

    @Test
    void j41TheHandMovesThroughWindUpStrikeAndRecoverUnlessMotionIsOff() {
        Launch.run("hold iron_sword", "offhand air", "tp 0 0 0", "look 0 0", "tick 40");
        // FRAMES is bumped by the ItemInHandRenderer mixin each time applyItemArmTransform runs;
        // four frames are taken below, hence the "+ 4".
        long frames = ItemViewModel.FRAMES.get();
        String rest = hand(Launch.run("frame"));
        String windUp = hand(Launch.run("press left", "tick 6", "frame"));
        String strike = hand(Launch.run("release left", "tick", "frame"));
        String recovered = hand(Launch.run("tick 40", "frame"));
        assertNotEquals(rest, windUp);
        assertNotEquals(windUp, strike);
        // After 40 ticks of recovery the pose string must match the resting one exactly.
        assertEquals(rest, recovered);
        assertTrue(ItemViewModel.FRAMES.get() >= frames + 4);

        ClientConfig.VIEW_MODEL_MOTION.set(false);
        try {
            // With motion off, a 6-tick wind-up leaves the hand at its resting pose.
            assertEquals(rest, hand(Launch.run("press left", "tick 6", "frame")));
            Launch.run("release left", "tick 40");
        } finally {
            ClientConfig.VIEW_MODEL_MOTION.set(true);
        }
        long arm = ItemViewModel.ARM_FRAMES.get();
        // An empty hand draws the bare arm, which goes through a separate path counted by
        // ARM_FRAMES.
        assertTrue(hand(Launch.run("hold air", "frame")).startsWith("hand main arm RIGHT"));
        // One frame must add exactly one arm frame.
        assertEquals(arm + 1, ItemViewModel.ARM_FRAMES.get(), "the bare arm goes through RenderArmEvent");
    }

    @Test
    void j41TheSwingTurnsAroundTheHandInFrontOfTheCameraAndLeavesTheOffHandAlone() {
        for (String weapon : List.of("iron_sword", "cortescombat:iron_martillo")) {
            Launch.run("hold " + weapon, "offhand shield", "tp 0 0 0", "look 0 0", "tick 40");
            String off = first(Launch.run("frame"), l -> l.startsWith("hand off"));
            for (List<String> out : List.of(Launch.run("press left", "tick 14", "frame"),
                    Launch.run("release left", "tick", "frame"), Launch.run("tick 2", "frame"))) {
                // Takes the "x,y,z" token after "pose at "; z is at[2].
                String[] at = hand(out).split("pose at ")[1].split(" ")[0].split(",");
                // A negative z puts the hand in front of the camera during wind-up, strike and
                // follow-through alike.
                assertTrue(Float.parseFloat(at[2]) < 0F, weapon + ": " + hand(out));
                // The off-hand line must be identical in every phase.
                assertEquals(off, first(out, l -> l.startsWith("hand off")));
            }
            Launch.run("tick 40", "offhand air");
        }
    }

    @Test
    void j42ThirdPersonPosesOfTheGuardingPlayerAndARemotePlayerStriking() {
        // The view is switched to third person for the pose lines; the finally block switches it
        // back.
        Launch.run("hold iron_sword", "offhand shield", "tp 0 0 0", "look 0 0", "tick 40", "view third");
        try {
            // The trailing space in "player#1 " keeps it from matching an entity such as
            // player#12.
            String guarding = pose(Launch.run("press right", "tick 5", "frame"), "player#1 ");
            Launch.run("release right", "tick 40");
            // The right arm's angle must be negative and not -0.0.
            assertTrue(guarding.contains("right arm -") && !guarding.contains("right arm -0.0,"), guarding);

            // 18 is the length of "spawned player id ", so the rest is the new player's id.
            String id = first(Launch.run("spawn player -3 0 3"), l -> l.startsWith("spawned player id ")).substring(18);
            ServerPlayer other = (ServerPlayer) Launch.game().entity(id);
            other.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.IRON_SWORD));
            String still = pose(Launch.run("tick 20", "frame"), "player#" + id + " ");
            // The remote player's swing is fed straight to the server: first with true, then, 8
            // ticks later, with false.
            PacketDistributor.receiveOnServer(other, new SwingPayload(SwingPayload.NO_TARGET, true));
            Launch.run("tick 8");
            PacketDistributor.receiveOnServer(other, new SwingPayload(SwingPayload.NO_TARGET, false));
            List<String> out = Launch.run("tick", "frame");
            assertTrue(Minecraft.getInstance().level.getEntity(other.getId()) instanceof AbstractClientPlayer);
            assertTrue(out.contains("payload -> client cortescombat:combat_event"), String.join("\n", out));
            assertTrue(out.contains("payload -> client cortescombat:player_combat_state"), "the end of the charge, at once");
            // The remote player's pose after the swing must differ from its pose before it.
            assertNotEquals(still, pose(out, "player#" + id + " "), String.join("\n", out));

            // Once the local player stops tracking it, the remote pose is forgotten.
            assertTrue(com.dorrivan.combat.client.RemotePoseStates.knows(other.getId()));
            // Posting StopTracking by hand stands in for the local player moving out of range.
            net.neoforged.neoforge.common.NeoForge.EVENT_BUS.post(
                    new net.neoforged.neoforge.event.entity.player.PlayerEvent.StopTracking(Launch.game().player, other));
            assertTrue(!com.dorrivan.combat.client.RemotePoseStates.knows(other.getId()), "forgotten");
        } finally {
            Launch.run("view first", "offhand air");
        }
    }

    private static String pose(List<String> out, String who) {
        return first(out, l -> l.startsWith("entity minecraft:" + who + "pose "));
    }

    @Test
    void j43WeaponTooltipStatLines() {
        List<String> out = Launch.run("hold cortescombat:iron_martillo", "tooltip");
        // A stat counts either as a "tooltip " line ending in its name or as any line containing
        // "name:".
        for (String line : List.of("Damage", "Charged Damage", "Attacks per Second", "Reach", "Knockback")) {
            assertTrue(out.stream().anyMatch(l -> l.startsWith("tooltip ") && l.endsWith(line) || l.contains(line + ":")), line + "\n" + out);
        }
        assertTrue(has(out, "consecutive hit"), "the mechanic line");
    }

    @Test
    void j44TheFovNarrowsWhileChargingAndReloadingAndIsOneAtRest() {
        Launch.run("hold iron_sword", "offhand air", "tick 40");
        // settledFov is used because the eased FOV takes several frames to return to 1.000.
        assertTrue(settledFov().endsWith("modifier 1.000)"));
        String charging = fov(Launch.run("press left", "tick 10", "frame 1"));
        // Charging a sword for 10 ticks must narrow the modifier below 0.95.
        assertTrue(modifier(charging) < 0.95F, charging);
        Launch.run("release left", "tick 40");
        String back = settledFov();
        assertTrue(back.endsWith("modifier 1.000)"), back);

        Launch.run("hold cortescombat:arcabuz", "give cortescombat:firestone 4");
        // The arcabuz reloads on a right press with firestone in the inventory; the FOV narrows
        // during that reload too.
        String reloading = fov(Launch.run("press right", "tick 10", "frame 1"));
        Launch.run("release right", "tick 70");
        assertTrue(modifier(reloading) < 1.0F, reloading);
    }

    /** Frames until the eased FOV stops moving (each frame, a tick on from the last, eases it back a step). */
    private static String settledFov() {
        String last = "";
        // Forty one-tick frames; the line from the last one is returned.
        for (int i = 0; i < 40; i++) last = fov(Launch.run("frame 1"));
        return last;
    }

    private static float modifier(String fovLine) {
        // 9 is the length of "modifier ", and the final character is the closing ")"; "(option 90,
        // modifier 1.000)" parses to 1.000.
        return Float.parseFloat(fovLine.substring(fovLine.indexOf("modifier ") + 9, fovLine.length() - 1));
    }

    @Test
    void j45ChargeLoopSoundAndTheReloadSoundThatFollowsThePlayer() {
        // The shovel with pala_antimaterial charges on a right press, which plays the
        // enchantment-table sound as a relative, looping sound.
        Launch.run("hold iron_shovel", "offhand air", "enchant cortescombat:pala_antimaterial 1", "tick 40");
        List<String> charging = Launch.run("press right", "tick 10");
        assertTrue(has(charging, "sound minecraft:block.enchantment_table.use relative") && has(charging, "looping"), String.join("\n", charging));
        assertTrue(has(Launch.run("release right", "tick 3"), "sound stop minecraft:block.enchantment_table.use"));

        Launch.run("tick 40", "hold cortescombat:arcabuz", "give cortescombat:firestone 4", "tp 0 0 0");
        assertTrue(has(Launch.run("press right", "tick 5"), "sound cortescombat:arcabuz_reload"));
        // Moves the player 6 blocks while the reload plays, so the sound's x must follow to 6.
        Launch.run("tp 6 0 0", "tick");
        var reload = Minecraft.getInstance().getSoundManager().getActive().stream()
                .filter(s -> s.getLocation().toString().equals("cortescombat:arcabuz_reload")).findFirst().orElseThrow();
        assertEquals(6.0, reload.getX(), 0.01, "it follows the player");
        // After 70 ticks the reload has ended and its sound is stopped.
        List<String> done = Launch.run("tick 70", "release right", "tp 0 0 0");
        assertTrue(has(done, "sound stop cortescombat:arcabuz_reload"), String.join("\n", done));
    }

    @Test
    void j46ModEntitiesAndParticlesAreDrawnByWhatTheClientRegistered() {
        // Far from the other jobs: the orb pulls what is near it.
        Launch.run("hold air", "offhand air", "tp 200 0 200", "look 0 0");
        Launch.run("spawn cortescombat:antimatter_orb 200 1 204", "spawn cortescombat:mob_cloud 201 0 204",
                "spawn cortescombat:mungus_shell 199 1 204", "spawn cortescombat:slash_wave 200 1 203");
        var level = Minecraft.getInstance().level;
        for (ParticleOptions type : List.of(ModParticleTypes.PURIFIED.get(), ModParticleTypes.SANGRE.get(),
                ModParticleTypes.MOSCA.get(), ModParticleTypes.CURAR.get())) {
            // Added directly on the client level, one particle of each type, all at the same spot.
            level.addParticle(type, 200, 1.5, 202, 0, 0, 0);
        }
        List<String> out = Launch.run("tick", "frame");
        Launch.run("tp 0 0 0", "tick 100");
        assertTrue(has(out, "mungus_shell#") && first(out, l -> l.contains("mungus_shell#")).contains("vertices"), String.join("\n", out));
        assertTrue(first(out, l -> l.contains("slash_wave#")).contains("vertices"));
        // The orb and the cloud have renderers that draw nothing, so their lines end in "nothing".
        assertTrue(first(out, l -> l.contains("antimatter_orb#")).endsWith("nothing"), "the orb is invisible");
        assertTrue(first(out, l -> l.contains("mob_cloud#")).endsWith("nothing"), "so is the cloud");
        String particles = first(out, l -> l.matches("particles \\d+: .*"));
        // Splitting "particles 12: ..." on spaces and colons puts the count at index 1.
        assertTrue(Integer.parseInt(particles.split("[ :]")[1]) >= 4, particles);
    }

    @Test
    void j46ASweepingEdgeIIIWaveIsDrawnLargerThanALevelIOne() {
        assertTrue(waveWidth(3) > waveWidth(1));
    }

    /** The x extent of the slash wave a full-charge sword swing with Sweeping Edge at that level draws. */
    private static float waveWidth(int level) {
        // A full-charge swing: 30 ticks held at the given Sweeping Edge level, then one tick for
        // the wave to spawn.
        List<String> out = Launch.run("hold iron_sword", "offhand air", "enchant minecraft:sweeping_edge " + level, "tp 0 0 0",
                "look 0 0", "tick 40", "press left", "tick 30", "release left", "tick", "frame");
        Launch.run("tick 60");
        String[] box = first(out, l -> l.startsWith("entity cortescombat:slash_wave#")).split(" in \\(")[1].split("[(),]");
        // Indices 0 and 4 are read as the two x ends of the box printed after " in (".
        return Float.parseFloat(box[4]) - Float.parseFloat(box[0]);
    }

    @Test
    void j47HurtFlashThenTheHealthBarCut() {
        Launch.run("hold air", "offhand air", "tp 0 0 0", "look 0 0");
        // The zombie is spawned three blocks behind, and the player turns to face it.
        List<String> spawned = Launch.run("spawn zombie 0 0 -3", "look 180 0");
        String id = first(spawned, l -> l.startsWith("spawned zombie id ")).substring("spawned zombie id ".length());
        String flash = first(Launch.run("hurt " + id + " 4 generic", "tick", "frame"), l -> l.startsWith("entity minecraft:zombie#" + id + " "));
        // The frame right after the hit draws the whole body with the hurt overlay.
        assertTrue(flash.endsWith("overlay 0,1"), flash);
        String cut = first(Launch.run("tick 3", "frame"), l -> l.startsWith("entity minecraft:zombie#" + id + " "));
        // Three ticks later, the line has two overlay parts, split at the height of the remaining
        // health.
        assertTrue(cut.contains("(overlay "), "two overlays, split at the health's height: " + cut);
        // Kills the zombie and turns back, so later tests start at yaw 0 with no zombie.
        Launch.run("look 0 0", "hurt " + id + " 100 generic", "tick 20");
    }

    @Test
    void j48AClickOnABlockThatDoesNotTakeItFiresTheSpecial() {
        Launch.run("hold cortescombat:iron_alabarda", "offhand air", "tp 0 0 0", "look 0 0", "setblock 0 1 2 stone", "tick 60");
        // The stone at 0 1 2 is right in front of the player, so the right press lands on a block.
        List<String> out = Launch.run("press right");
        Launch.run("release right", "setblock 0 1 2 air", "tick 60");
        // The block passes the use, and the special is sent to the server instead.
        assertTrue(out.contains("use -> PASS"), String.join("\n", out));
        assertTrue(out.contains("payload -> server cortescombat:special"));
        assertTrue(has(out, "sound cortescombat:alabarda_wide_swing"));
    }

    @Test
    void j49TheArcabuzShowsItsFlatIconInTheInventoryEmptyLoadedOrLit() {
        Launch.run("hold cortescombat:arcabuz", "offhand air", "give cortescombat:firestone 4", "tick 40");
        assertIconInTheGuiAndInTheHand(Launch.run("frame"), "arcabuz");
        // 70 ticks of holding right finish the reload, so the next frame should show the loaded
        // model.
        Launch.run("press right", "tick 70", "release right", "tick 5");
        assertIconInTheGuiAndInTheHand(Launch.run("frame"), "arcabuz_loaded");
        // A right press on a loaded arcabuz lights it, and the lit model shows within 3 ticks.
        assertIconInTheGuiAndInTheHand(Launch.run("press right", "tick 3", "frame"), "arcabuz_lit");
        Launch.run("release right", "tick 40");
    }

    /** The hotbar draws the flat icon; the hand, the model the arcabuz's overrides pick for its state. */
    private static void assertIconInTheGuiAndInTheHand(List<String> out, String held) {
        assertTrue(layer(out, "minecraft:hotbar").stream()
                .anyMatch(l -> l.startsWith("item cortescombat:arcabuz") && l.endsWith("cortescombat:models/arcabuz_icon.json")), String.join("\n", out));
        Minecraft mc = Minecraft.getInstance();
        var model = mc.getModelManager().getModel(ModelResourceLocation.inventory(ModItems.ARCABUZ.getId()));
        // Resolves the overrides against the held stack, as the hand renderer does, and then reads
        // the source of the first-person model.
        model = model.getOverrides().resolve(model, mc.player.getMainHandItem(), mc.level, mc.player, 0);
        assertEquals("cortescombat:models/item/" + held + ".json",
                model.applyTransform(ItemDisplayContext.FIRST_PERSON_RIGHT_HAND, new com.mojang.blaze3d.vertex.PoseStack(), false).source());
    }

    @Test
    void j2TheClientSideIsInUse() {
        List<String> out = Launch.run("hold cortescombat:arcabuz", "offhand air", "status", "frame");
        assertTrue(out.contains("model property cortescombat:arcabuz cortescombat:fuse 0.00"), String.join("\n", out));
        assertTrue(has(out, "model property cortescombat:arcabuz cortescombat:loaded"));
        assertTrue(fov(out).startsWith("fov ") && fov(out).contains("(option 90,"));
        // The layers must be drawn in this order: damage overlay, then crosshair, then cooldown
        // brackets.
        assertTrue(out.indexOf("gui layer cortescombat:damage_overlay") < out.indexOf("gui layer minecraft:crosshair"));
        assertTrue(out.indexOf("gui layer minecraft:crosshair") < out.indexOf("gui layer cortescombat:cooldown_brackets"));
        // The guard-orb layer may print its header with a " (nothing)" suffix when it draws no
        // lines.
        assertTrue(out.contains("gui layer cortescombat:guard_orbs") || out.contains("gui layer cortescombat:guard_orbs (nothing)"));
        var slash = Minecraft.getInstance().particleEngine.getSpriteSet(ModParticleTypes.SLASH.get());
        int last = SlashSprite.SPRITES.size() - 1;
        for (int i = 0; i <= last; i++) {
            // Frame i of last must be the i-th entry of SlashSprite.SPRITES, so the sheet order
            // matches the list.
            assertEquals(SlashSprite.spriteId(SlashSprite.SPRITES.get(i)), slash.get(i, last).getName().toString());
        }
        var hurt = Minecraft.getInstance().particleEngine.getSpriteSet(ModParticleTypes.HURT.get());
        // The hurt sprite set must resolve to two different sprites at ages 0 and 1 of 1.
        assertNotEquals(hurt.get(0, 1).getName(), hurt.get(1, 1).getName(), "the normal and the heavy mote");
    }
}
