/*
 * Exercises the /cc command: reloading a YAML weapon pack written under run/config, and the debug
 * toggles for the cone, the HUD, the trace, the HUD dump and the input report. It checks the
 * feedback and chat lines, in Spanish, together with the render output of frame. The pack file is
 * shared by the class and deleted after all tests, and the cone and HUD toggles are switched back
 * at the end of their own test. The tests work at x 30 and x −30, away from the origin.
 */
package com.dorrivan.combat;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

/** J37 (reload and the debug toggles) and J50 (trace, cone, HUD dump, input report) through /cc. */
class CommandTest {
    private static final Path PACK = Path.of("run/config/cortescombat/weapons/command.yaml");

    @AfterAll
    static void removePack() throws Exception {
        Files.deleteIfExists(PACK);
    }

    private static boolean has(List<String> out, String start) {
        return out.stream().anyMatch(l -> l.startsWith(start));
    }

    /**
     * The vertex count is the fourth space-separated word: "stage after_translucent_blocks lines:
     * 48" gives "48"; with no such line the test fails and shows the whole output.
     */
    private static String vertices(List<String> out) {
        return out.stream().filter(l -> l.startsWith("stage after_translucent_blocks lines: ")).findFirst()
                .orElseThrow(() -> new AssertionError(String.join("\n", out))).split(" ")[3];
    }

    @Test
    void j37ReloadReadsTheEditedPackAndPutsItsValuesInUse() throws Exception {
        Launch.boot();
        Files.createDirectories(PACK.getParent());
        // damage 6 reads back as 12.00, while speed 9 leaves the speed at 1.60, and the reload
        // reports one warning.
        Files.writeString(PACK, "version: 1\nweapons:\n  - match: { id: minecraft:iron_sword }\n    stats: { damage: 6, speed: 9 }\n");
        List<String> out = Launch.run("/cc reload", "hold iron_sword", "status");
        assertTrue(out.contains("feedback Dev: [weaponpack] recargado: 2 packs, 1 entradas de arma, 1 avisos"), String.join("\n", out));
        // The game's own pack and this file make the 2 packs in the feedback.
        assertTrue(out.contains("attack damage 12.00 speed 1.60"));

        Files.writeString(PACK, "version: 1\nweapons:\n  - match: { id: minecraft:iron_sword }\n    stats: { damage: 2 }\n");
        // The held sword's modifiers are built when the hand changes, as in the game.
        out = Launch.run("/cc reload", "hold stick", "hold iron_sword", "status");
        assertTrue(out.contains("feedback Dev: [weaponpack] recargado: 2 packs, 1 entradas de arma, 0 avisos"), String.join("\n", out));
        // damage 2 now reads back as 4.00, and the reload reports no warnings.
        assertTrue(out.contains("attack damage 4.00 speed 1.60"));
    }

    @Test
    void j37TheConeDrawsItsLinesAndBoxesAndTheHudToggleHidesTheCombatLayers() {
        List<String> out = Launch.run("tp 30 0 0", "hold diamond_sword", "tick 5", "frame");
        // With the cone off, no line stage is drawn, yet the HUD layer still draws.
        assertTrue(!has(out, "stage after_translucent_blocks") && has(out, "gui layer cortescombat:cooldown_brackets"), String.join("\n", out));

        out = Launch.run("/cc debug cone", "frame");
        assertTrue(out.contains("feedback Dev: [debug] cono: encendido"), String.join("\n", out));
        String cone = vertices(out);
        // A zombie 2.5 blocks ahead, inside the cone, adds its box to the lines, so the vertex
        // count must rise.
        String withBox = vertices(Launch.run("spawn zombie 30 0 2.5", "tick 1", "frame"));
        assertTrue(Integer.parseInt(withBox) > Integer.parseInt(cone), cone + " then " + withBox);

        out = Launch.run("/cc debug hud", "frame");
        assertTrue(out.contains("feedback Dev: [debug] HUD: apagado"), String.join("\n", out));
        assertTrue(out.contains("gui layer cortescombat:cooldown_brackets (nothing)"));
        assertTrue(out.contains("gui layer cortescombat:guard_orbs (nothing)"));
        // Both toggles are flipped again, so later tests start with the cone off and the HUD on.
        Launch.run("/cc debug hud", "/cc debug cone");
    }

    @Test
    void j50TheTraceFollowsASwingAndTheDumpAndInputReportGoToChat() {
        // The swing is traced from the press to the server's check, so both the client line and
        // the server line must appear.
        List<String> out = Launch.run("tp -30 0 0", "hold diamond_sword", "spawn zombie -30 0 2", "/cc debug trace",
                "tick 30", "press left", "tick 2", "release left", "tick 2");
        assertTrue(out.contains("feedback Dev: [debug] traza: encendido"), String.join("\n", out));
        assertTrue(out.stream().anyMatch(l -> l.contains("[client] release: objetivo=")));
        assertTrue(out.stream().anyMatch(l -> l.contains("[server] Dev: objetivo") && l.contains("VALIDO")));

        // The third trace call switches tracing back off, which the last assertion confirms.
        out = Launch.run("/cc debug dump", "/cc debug input", "/cc debug trace");
        assertTrue(has(out, "chat [hud] item=minecraft:diamond_sword"), String.join("\n", out));
        assertTrue(has(out, "chat === PUERTAS DEL CLICK IZQUIERDO"));
        assertTrue(out.contains("feedback Dev: [debug] traza: apagado"));
    }
}
