/*
 * Boots the launcher and checks that the mod's registries, pack and config files and client hooks
 * are in place. ours() counts only the entries whose namespace is cortescombat, so vanilla entries
 * never add to the counts. The first test pins those counts and the files the run directory must
 * hold. The second reads the client's options, particle providers, GUI layers, entity renderers
 * and item properties.
 */
package com.dorrivan.combat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import com.dorrivan.combat.registry.ModEntities;
import com.dorrivan.combat.registry.ModItems;
import com.dorrivan.combat.registry.ModParticleTypes;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.client.gui.GuiLayerManager;

import org.junit.jupiter.api.Test;

/** J1 and J2: the launcher loads the mod, its common and its client side. */
class StartTest {
    /**
     * Counts keys in the cortescombat namespace only.
     */
    private static long ours(Registry<?> registry) {
        return registry.keySet().stream().filter(id -> id.getNamespace().equals("cortescombat")).count();
    }

    @Test
    void j1TheModLoadsWithItsRegistriesAndPackFiles() throws Exception {
        // Each test calls Launch.boot() itself instead of relying on another test to have run
        // first.
        List<String> log = Launch.boot();
        assertTrue(log.stream().anyMatch(l -> l.contains("Cortés Combat loading")), "loading line");
        // A short run must print no line starting with 'error' and must report full health.
        List<String> out = Launch.run("tick 20", "status", "quit");
        assertTrue(out.stream().noneMatch(l -> l.startsWith("error")), String.join("\n", out));
        assertTrue(out.contains("health 20.00/20.00"));
        // At least 34 items are required, dead_star among them, while the registries below are
        // pinned to exact counts.
        assertTrue(ours(BuiltInRegistries.ITEM) >= 30 + 4, "weapons, arcabuz and the rest");
        assertTrue(BuiltInRegistries.ITEM.containsKey(ResourceLocation.parse("cortescombat:dead_star")));
        assertEquals(2, ours(BuiltInRegistries.BLOCK));
        assertEquals(1, ours(BuiltInRegistries.BLOCK_ENTITY_TYPE));
        assertEquals(4, ours(BuiltInRegistries.ENTITY_TYPE));
        assertEquals(1, ours(BuiltInRegistries.CREATIVE_MODE_TAB));
        assertEquals(1, ours(BuiltInRegistries.RECIPE_SERIALIZER));
        // Each of these four registries only needs at least one entry from the mod.
        for (Registry<?> r : List.of(BuiltInRegistries.MOB_EFFECT, BuiltInRegistries.PARTICLE_TYPE,
                BuiltInRegistries.DATA_COMPONENT_TYPE, net.neoforged.neoforge.registries.NeoForgeRegistries.ATTACHMENT_TYPES)) {
            assertTrue(ours(r) > 0, r.key().toString());
        }
        // The paths are relative to the working directory, so the test expects to run from the
        // folder that holds run/.
        assertTrue(Files.exists(Path.of("run/config/cortescombat/weapons/ejemplo.yaml.example")));
        assertTrue(Files.isDirectory(Path.of("run/resourcepacks/cortescombat-weapon-pack")));
        assertTrue(Files.exists(Path.of("run/serverconfig/cortescombat-server.toml")));
    }

    @Test
    void j2TheClientSideIsHeldByTheGame() {
        Launch.boot();
        Minecraft mc = Minecraft.getInstance();
        assertEquals(90, mc.options.fov().get());
        assertTrue(mc.particleEngine.getProviders().containsKey(ModParticleTypes.SLASH.get()));
        List<String> layers = mc.gui.getLayers().layers().stream().map(GuiLayerManager.NamedLayer::name)
                .map(ResourceLocation::toString).toList();
        // The three mod layers must be registered under exactly these names.
        assertTrue(layers.containsAll(List.of("cortescombat:damage_overlay", "cortescombat:cooldown_brackets", "cortescombat:guard_orbs")));
        assertTrue(mc.getEntityRenderDispatcher().getRenderers().containsKey(ModEntities.SLASH_WAVE.get()));
        // The arcabuz must carry exactly two item properties.
        assertEquals(2, ItemProperties.getProperties(ModItems.ARCABUZ.get()).size());
    }
}
