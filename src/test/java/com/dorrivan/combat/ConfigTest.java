/*
 * Writes edited client and server TOML files before any test in the class runs, then checks that
 * each edited value is in use. It covers the FOV and the debug trace on the client, and the combat
 * rework, particles and drink time on the server. It also checks that keys left out of the client
 * file are written back with their defaults. Both files are deleted after the class runs.
 */
package com.dorrivan.combat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import com.dorrivan.combat.config.ServerConfig;
import com.dorrivan.combat.guard.GuardHandler;

import net.minecraft.client.Minecraft;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** J39: edited config files are in use on the next start. */
class ConfigTest {
    private static final Path CLIENT = Path.of("run/config/cortescombat-client.toml");
    private static final Path SERVER = Path.of("run/serverconfig/cortescombat-server.toml");

    @BeforeAll
    static void editConfigs() throws Exception {
        Files.createDirectories(CLIENT.getParent());
        Files.createDirectories(SERVER.getParent());
        // Only two client keys are written; cameraShake is left out on purpose, for the defaults
        // check below.
        Files.writeString(CLIENT, "startingFov = 80\ndebug = true\n");
        Files.writeString(SERVER, "combatRework = false\nparticles = false\ndrinkTicks = 10\n");
    }

    /** The next start writes the defaults again. */
    @AfterAll
    static void dropEdits() throws Exception {
        Files.deleteIfExists(CLIENT);
        Files.deleteIfExists(SERVER);
    }

    @Test
    void j39TheEditedFovReworkAndParticleSwitchesAreInUse() throws Exception {
        List<String> out = Launch.run("frame");
        assertEquals(80, Minecraft.getInstance().options.fov().get());
        assertTrue(out.stream().anyMatch(l -> l.startsWith("fov 80.00")), String.join("\n", out));
        assertFalse(ServerConfig.combatRework());
        assertTrue(Files.readString(CLIENT).contains("cameraShake = true"), "missing values written with their defaults");
        assertTrue(CombatTrace.isEnabled(), "debug = true turns the combat trace on");

        // A potion is drunk in the file's 10 ticks.
        Launch.run("hold potion", "press right", "tick 9");
        // With drinkTicks = 10, after nine ticks the potion is still being drunk, and the tenth
        // tick finishes it.
        assertTrue(Launch.game().player.isUsingItem());
        Launch.run("tick");
        assertFalse(Launch.game().player.isUsingItem());

        // No combat rework: the mod takes no swing and no guard.
        out = Launch.run("hold iron_sword", "spawn zombie 0 0 2", "tick 20", "press left", "tick 2", "release left", "tick 2");
        // With the rework off, no line may mention the mod's swing and none may start with hurt,
        // because the zombie must take no hit.
        assertTrue(out.stream().noneMatch(l -> l.contains("cortescombat:swing") || l.startsWith("hurt")), String.join("\n", out));
        assertFalse(GuardHandler.guardIsUsable(Launch.game().player));
        // "spawned zombie id " is 18 characters long, so substring(18) leaves the id, as "7" from
        // "spawned zombie id 7".
        String zombie = out.stream().filter(l -> l.startsWith("spawned zombie id ")).findFirst().orElseThrow().substring(18);

        // No particles: bleeding still hurts, with nothing spawned.
        out = Launch.run("effect " + zombie + " cortescombat:bleeding 5", "tick 40");
        // The bleeding damage must still land within 40 ticks, even though no particle line is
        // printed.
        assertTrue(out.stream().anyMatch(l -> l.startsWith("hurt zombie#" + zombie)), String.join("\n", out));
        assertTrue(out.stream().noneMatch(l -> l.startsWith("particles")));
    }
}
