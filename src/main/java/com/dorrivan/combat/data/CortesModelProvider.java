/*
 * Generates client resource JSON for the mod's items and blocks: item models for each weapon,
 * tool, armor piece and loose item, plus models, blockstates and item models for the firestone
 * block and the nether reactor. `run` starts every write at once, collects the futures and joins
 * them with `allOf`. Item models go through `write`, which first checks the project's hand-drawn
 * assets folder and skips any item whose model file already exists there. Weapon models can also
 * inherit from a hand-drawn family base model. The reactor is built from column models and glowing
 * overlays that a multipart blockstate combines according to its properties.
 */
package com.dorrivan.combat.data;

import com.dorrivan.combat.core.gear.CopperGear;
import com.dorrivan.combat.core.weapon.WeaponMaterial;
import com.dorrivan.combat.item.WeaponFamily;
import com.dorrivan.combat.registry.ModArmor;
import com.dorrivan.combat.registry.ModItems;
import com.dorrivan.combat.registry.ModTools;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackType;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.common.data.ExistingFileHelper;
import net.neoforged.neoforge.registries.DeferredItem;

public class CortesModelProvider implements DataProvider {
    private final PackOutput output;
    private final ExistingFileHelper existing;
    private static final ExistingFileHelper.ResourceType MODEL_FILE = new ExistingFileHelper.ResourceType(PackType.CLIENT_RESOURCES,
            ".json", "models/item");

    /**
     * Only the ALABARDA family has a shared base model; every other family gets null, so
     * `parentFor` falls back to the vanilla parents for it.
     */
    private ResourceLocation familyBase(WeaponFamily family) {
        if (family == WeaponFamily.ALABARDA) {
            return ResourceLocation.fromNamespaceAndPath("cortescombat", "weapon/alabarda");
        }
        return null;
    }

    /** True when the family has a base model and its hand-drawn file exists. */
    private boolean handDrawnBase(WeaponFamily family) {
        ResourceLocation base = familyBase(family);
        if (base == null) {
            return false;
        }
        // The base id is resolved as assets/<namespace>/models/<path>.json, so for ALABARDA this
        // checks cortescombat/models/weapon/alabarda.json.
        Path json = handDrawnRoot().resolve(base.getNamespace()).resolve("models")
                .resolve(base.getPath() + ".json");
        return Files.isRegularFile(json);
    }
    /**
     * A family base is only used for handheld models, and only when its hand-drawn file exists;
     * otherwise the result is minecraft:item/handheld or minecraft:item/generated.
     */
    private String parentFor(WeaponFamily family, boolean handheld) {
        if (handheld && handDrawnBase(family)) {
            return familyBase(family).toString();
        }
        return handheld ? "minecraft:item/handheld" : "minecraft:item/generated";
    }

    /**
     * True when assets/<namespace>/models/item/<path>.json exists under the hand-drawn root, i.e.
     * when a generated model at the same id would replace a hand-made one.
     */
    private boolean handDrawn(ResourceLocation id) {
        return Files.isRegularFile(handDrawnRoot().resolve(id.getNamespace())
                .resolve("models/item").resolve(id.getPath() + ".json"));
    }

    /** Resolves the project's main/resources/assets folder from the generated output folder. */
    private Path handDrawnRoot() {
        // The path is made absolute first so that `getParent` can climb past the output folder
        // even when that folder was given as a relative path.
        Path folder = output.getOutputFolder().toAbsolutePath();
        Path src = folder.getParent() == null ? folder : folder.getParent();
        // Climbs two levels when it can: for an output folder …/src/generated/resources, `src` is
        // …/src/generated, `project` is …/src, and the result is …/src/main/resources/assets.
        Path project = src != null && src.getParent() != null ? src.getParent() : src;
        return project.resolve("main").resolve("resources").resolve("assets");
    }

    public CortesModelProvider(PackOutput output, ExistingFileHelper existingFileHelper) {
        this.output = output;
        this.existing = existingFileHelper;
    }

    @Override
    public CompletableFuture<?> run(CachedOutput cached) {
        List<CompletableFuture<?>> futures = new ArrayList<>();
        // Weapon models are produced per family and per material in the family's own order, and
        // each is looked up by the same item name used for registration.
        for (WeaponFamily family : WeaponFamily.values()) {
            for (WeaponMaterial material : family.materialsInOrder()) {
                futures.add(write(cached, family, ModItems.weapon(family.itemName(material)).get(), true));
            }
        }
        // Passing null as the family means no base model applies, so these items only choose
        // between the vanilla handheld and generated parents.
        futures.add(write(cached, null, ModItems.COPPER_NUGGET.get(), false));
        for (DeferredItem<? extends Item> tool : ModTools.tools()) {
            futures.add(write(cached, null, tool.get(), true));
        }
        for (DeferredItem<ArmorItem> piece : ModArmor.pieces()) {
            futures.add(write(cached, null, piece.get(), false));
        }
        // Firestone passes an explicit texture, which replaces the layer0 path that `write` would
        // otherwise derive from the item id.
        futures.add(write(cached, null, ModItems.FIRESTONE.get(), false,
                ResourceLocation.fromNamespaceAndPath("cortescombat", "item/firestone")));
        futures.add(writeBlock(cached));
        futures.add(writeBlockState(cached));
        futures.add(writeBlockItem(cached));
        futures.add(write(cached, null, ModItems.DEAD_STAR.get(), false));
        // The three reactor looks share the top texture for their ends and differ only in the side
        // texture.
        futures.add(writeReactorModel(cached, "nether_reactor", "nether_reactor", "nether_reactor_top"));
        futures.add(writeReactorModel(cached, "nether_reactor_empty", "nether_reactor_empty", "nether_reactor_top"));
        futures.add(writeReactorModel(cached, "nether_reactor_star", "nether_reactor_star", "nether_reactor_top"));
        futures.add(writeReactorOverlay(cached, "nether_reactor_e", "nether_reactor_e"));
        futures.add(writeReactorOverlay(cached, "nether_reactor_star_e", "nether_reactor_star_e"));
        futures.add(writeReactorBlockState(cached));
        futures.add(writeReactorItem(cached));
        return CompletableFuture.allOf(futures.toArray(CompletableFuture[]::new));
    }

    /**
     * Produces a cube_column block model, which puts `side` on the four sides and `end` on the top
     * and bottom.
     */
    private CompletableFuture<?> writeReactorModel(CachedOutput cached, String name, String side, String end) {
        JsonObject json = new JsonObject();
        json.addProperty("parent", "minecraft:block/cube_column");
        JsonObject textures = new JsonObject();
        textures.addProperty("side", "cortescombat:block/" + side);
        textures.addProperty("end", "cortescombat:block/" + end);
        json.add("textures", textures);
        return DataProvider.saveStable(cached, json, output.createPathProvider(
                PackOutput.Target.RESOURCE_PACK, "models/block").json(ResourceLocation.fromNamespaceAndPath("cortescombat", name)));
    }

    /**
     * Produces a translucent glowing shell for the reactor that the blockstate draws on top of a
     * base model.
     */
    private CompletableFuture<?> writeReactorOverlay(CachedOutput cached, String name, String texture) {
        JsonObject json = new JsonObject();
        JsonArray uv = new JsonArray();
        uv.add(0);
        uv.add(0);
        uv.add(16);
        uv.add(16);
        JsonObject textures = new JsonObject();
        textures.addProperty("particle", "cortescombat:block/" + texture);
        textures.addProperty("glow", "cortescombat:block/" + texture);
        JsonObject faces = new JsonObject();
        // Only the four side faces are emitted, so the overlay has no top or bottom. Each face's
        // cullface is its own direction, so the face is dropped when the neighbouring block on
        // that side hides it.
        for (String face : new String[] {"north", "south", "east", "west"}) {
            JsonObject d = new JsonObject();
            d.add("uv", uv);
            d.addProperty("texture", "#glow");
            d.addProperty("cullface", face);
            faces.add(face, d);
        }
        JsonObject element = new JsonObject();
        JsonArray from = new JsonArray();
        JsonArray to = new JsonArray();
        // The element spans -0.1 to 16.1 on all three axes. This places its faces 0.1 outside the
        // full block and keeps them from sitting in the same plane as the base cube's faces.
        for (int i = 0; i < 3; i++) {
            from.add(-0.1D);
            to.add(16.1D);
        }
        element.add("from", from);
        element.add("to", to);
        element.add("faces", faces);
        JsonArray elements = new JsonArray();
        elements.add(element);
        json.addProperty("parent", "minecraft:block/block");
        json.addProperty("render_type", "minecraft:translucent");
        json.add("textures", textures);
        json.add("elements", elements);
        return DataProvider.saveStable(cached, json, output.createPathProvider(
                PackOutput.Target.RESOURCE_PACK, "models/block").json(ResourceLocation.fromNamespaceAndPath("cortescombat", name)));
    }

    /**
     * Writes a multipart blockstate for the reactor, where every part whose `when` matches is
     * drawn together with the others.
     */
    private CompletableFuture<?> writeReactorBlockState(CachedOutput cached) {
        JsonObject emptyWhen = new JsonObject();
        emptyWhen.addProperty("charged", "false");
        emptyWhen.addProperty("star", "false");
        JsonObject emptyA = new JsonObject();
        emptyA.addProperty("model", "cortescombat:block/nether_reactor_empty");
        JsonObject chargedWhen = new JsonObject();
        chargedWhen.addProperty("charged", "true");
        chargedWhen.addProperty("star", "false");
        JsonObject chargedA = new JsonObject();
        chargedA.addProperty("model", "cortescombat:block/nether_reactor");
        JsonObject starWhen = new JsonObject();
        starWhen.addProperty("star", "true");
        JsonObject starA = new JsonObject();
        starA.addProperty("model", "cortescombat:block/nether_reactor_star");
        JsonObject activeWhen = new JsonObject();
        activeWhen.addProperty("active", "true");
        activeWhen.addProperty("star", "false");
        JsonObject activeA = new JsonObject();
        activeA.addProperty("model", "cortescombat:block/nether_reactor_e");
        JsonObject starActiveWhen = new JsonObject();
        starActiveWhen.addProperty("active", "true");
        starActiveWhen.addProperty("star", "true");
        JsonObject starActiveA = new JsonObject();
        starActiveA.addProperty("model", "cortescombat:block/nether_reactor_star_e");
        JsonArray multipart = new JsonArray();
        // While star is false, the first two parts choose the base model by `charged`. Once star
        // is true, only the star model applies. Trace: star=false, charged=false, active=true
        // draws nether_reactor_empty together with the nether_reactor_e overlay. star=true,
        // active=true draws nether_reactor_star together with nether_reactor_star_e.
        multipart.add(part(emptyWhen, emptyA));
        multipart.add(part(chargedWhen, chargedA));
        multipart.add(part(starWhen, starA));
        multipart.add(part(activeWhen, activeA));
        multipart.add(part(starActiveWhen, starActiveA));
        JsonObject json = new JsonObject();
        json.add("multipart", multipart);
        return DataProvider.saveStable(cached, json, output.createPathProvider(
                PackOutput.Target.RESOURCE_PACK, "blockstates").json(ResourceLocation.fromNamespaceAndPath("cortescombat", "nether_reactor")));
    }

    private static JsonObject part(JsonObject when, JsonObject apply) {
        JsonObject p = new JsonObject();
        p.add("when", when);
        p.add("apply", apply);
        return p;
    }

    private CompletableFuture<?> writeReactorItem(CachedOutput cached) {
        JsonObject json = new JsonObject();
        // The reactor item reuses the empty reactor block model rather than a flat texture.
        json.addProperty("parent", "cortescombat:block/nether_reactor_empty");
        return DataProvider.saveStable(cached, json, output.createPathProvider(
                PackOutput.Target.RESOURCE_PACK, "models/item").json(ResourceLocation.fromNamespaceAndPath("cortescombat", "nether_reactor")));
    }

    private CompletableFuture<?> writeBlock(CachedOutput cached) {
        JsonObject json = new JsonObject();
        json.addProperty("parent", "minecraft:block/cube_all");
        JsonObject textures = new JsonObject();
        textures.addProperty("all", "cortescombat:block/firestone_block");
        json.add("textures", textures);
        return DataProvider.saveStable(cached, json, output.createPathProvider(
                PackOutput.Target.RESOURCE_PACK, "models/block").json(ResourceLocation.fromNamespaceAndPath("cortescombat", "firestone_block")));
    }

    private CompletableFuture<?> writeBlockState(CachedOutput cached) {
        JsonObject variant = new JsonObject();
        variant.addProperty("model", "cortescombat:block/firestone_block");
        JsonObject variants = new JsonObject();
        variants.add("", variant);
        JsonObject json = new JsonObject();
        json.add("variants", variants);
        return DataProvider.saveStable(cached, json, output.createPathProvider(
                PackOutput.Target.RESOURCE_PACK, "blockstates").json(ResourceLocation.fromNamespaceAndPath("cortescombat", "firestone_block")));
    }

    private CompletableFuture<?> writeBlockItem(CachedOutput cached) {
        JsonObject json = new JsonObject();
        json.addProperty("parent", "cortescombat:block/firestone_block");
        return DataProvider.saveStable(cached, json, output.createPathProvider(
                PackOutput.Target.RESOURCE_PACK, "models/item").json(ResourceLocation.fromNamespaceAndPath("cortescombat", "firestone_block")));
    }

    /**
     * Uses a null texture so that `write` derives layer0 from the item's registry id.
     */
    private CompletableFuture<?> write(CachedOutput cached, WeaponFamily family, Item item, boolean handheld) {
        return write(cached, family, item, handheld, null);
    }

    private CompletableFuture<?> write(CachedOutput cached, WeaponFamily family, Item item, boolean handheld, ResourceLocation texture) {
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(item);
        // Returning an already completed future keeps the `allOf` join in `run` working when an
        // item is skipped.
        if (handDrawn(id)) {
            // A hand-drawn model exists; emitting one here would overwrite it.
            return CompletableFuture.completedFuture(null);
        }
        JsonObject json = new JsonObject();
        json.addProperty("parent", parentFor(family, handheld));
        JsonObject textures = new JsonObject();
        // Without an override, an item id ns:path gets the texture ns:item/path.
        textures.addProperty("layer0", texture != null ? texture.toString() : id.getNamespace() + ":item/" + id.getPath());
        json.add("textures", textures);
        Path path = output.createPathProvider(PackOutput.Target.RESOURCE_PACK, "models/item").json(id);
        return DataProvider.saveStable(cached, json, path);
    }

    @Override
    public String getName() {
        return "Cortés Combat Models";
    }

    /**
     * Returns the names of the items this provider covers, in insertion order. The LinkedHashSet
     * drops a name that is added twice.
     */
    public static Set<String> itemNames() {
        Set<String> names = new LinkedHashSet<>(WeaponFamily.allItemNames());
        names.add("copper_nugget");
        names.add("firestone");
        names.addAll(CopperGear.ALL_NAMES);
        names.add("dead_star");
        names.add("nether_reactor");
        return names;
    }
}
