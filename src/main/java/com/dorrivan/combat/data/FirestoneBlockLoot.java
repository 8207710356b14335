package com.dorrivan.combat.data;

import com.dorrivan.combat.registry.ModBlocks;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.concurrent.CompletableFuture;

import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceLocation;

/**
 * Datagen: the firestone block's loot table.
 * One pool that drops the block itself, if it survives the explosion that broke it.
 * <p>
 * The block has no state to vary the drop on, so the table has a single plain entry.
 */
public final class FirestoneBlockLoot implements DataProvider {

    private final PackOutput output;

    public FirestoneBlockLoot(PackOutput output) {
        this.output = output;
    }

    @Override
    public CompletableFuture<?> run(CachedOutput cached) {
        // The block id doubles as the item name in the entry, so the block's item must be
        // registered under the same id.
        return save(output, cached, ModBlocks.FIRESTONE_BLOCK.getId());
    }

    /** Writes the drop-self table of a block; NetherReactorLoot shares it. */
    static CompletableFuture<?> save(PackOutput output, CachedOutput cached, ResourceLocation block) {
        // Block loot tables live under blocks/, named after the block id.
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath(block.getNamespace(), "blocks/" + block.getPath());
        // For a block id ns:name, this writes data/ns/loot_table/blocks/name.json. saveStable
        // writes the keys sorted, so reruns give the same file.
        return DataProvider.saveStable(cached, dropSelf(block, id),
                output.createPathProvider(PackOutput.Target.DATA_PACK, "loot_table").json(id));
    }

    /**
     * One roll of the block's own item. Only mining with the correct tool reaches the table,
     * because the block requires it for drops.
     */
    private static JsonObject dropSelf(ResourceLocation block, ResourceLocation id) {
        JsonObject entry = new JsonObject();
        entry.addProperty("type", "minecraft:item");
        entry.addProperty("name", block.toString());
        JsonArray entries = new JsonArray();
        entries.add(entry);

        JsonObject survives = new JsonObject();
        survives.addProperty("condition", "minecraft:survives_explosion");
        JsonArray conditions = new JsonArray();
        conditions.add(survives);

        JsonObject pool = new JsonObject();
        // One roll per table. With bonus_rolls at 0, luck adds no extra rolls.
        pool.addProperty("rolls", 1.0);
        pool.addProperty("bonus_rolls", 0.0);
        pool.add("entries", entries);
        // The condition sits on the pool, so a failed check drops nothing. With an explosion
        // radius of 4, the block survives one time in four. Without an explosion, the check always
        // passes.
        pool.add("conditions", conditions);
        JsonArray pools = new JsonArray();
        pools.add(pool);

        JsonObject json = new JsonObject();
        json.addProperty("type", "minecraft:block");
        json.add("pools", pools);
        // The table's own id names its random sequence.
        json.addProperty("random_sequence", id.toString());
        return json;
    }

    @Override
    public String getName() {
        return "cortescombat:loot_tables/firestone_block";
    }
}
