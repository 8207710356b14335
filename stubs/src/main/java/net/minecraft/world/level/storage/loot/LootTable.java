// Stand-in for Minecraft's LootTable: the tables of data/<ns>/loot_table, read when the server starts; a broken
// block's table gives its drops (pools of item entries, alternatives, constant rolls and counts, block-state conditions).
package net.minecraft.world.level.storage.loot;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public class LootTable {
    private static final Map<ResourceLocation, JsonObject> TABLES = new HashMap<>();

    public static void load(Map<ResourceLocation, JsonElement> files) {
        TABLES.clear();
        files.forEach((id, json) -> TABLES.put(id, json.getAsJsonObject()));
    }

    /** The drops of the block in that state, from its table blocks/<path>; null when it has none. */
    public static List<ItemStack> blockDrops(BlockState state) {
        JsonObject table = TABLES.get(BuiltInRegistries.BLOCK.getKey(state.getBlock()).withPrefix("blocks/"));
        if (table == null) return null;
        List<ItemStack> out = new ArrayList<>();
        for (JsonElement pool : table.getAsJsonArray("pools")) {
            JsonObject p = pool.getAsJsonObject();
            if (!passes(p, state)) continue;
            int rolls = p.has("rolls") ? (int) p.get("rolls").getAsDouble() : 1;
            for (int i = 0; i < rolls; i++) {
                for (JsonElement entry : p.getAsJsonArray("entries")) {
                    // Each roll takes the first entry that yields; Minecraft picks at random by
                    // weight among the passing entries.
                    if (roll(entry.getAsJsonObject(), state, out)) break;
                }
            }
        }
        return out;
    }

    /** One entry: an item (with its constant set_count), or the first child of an alternatives that passes. */
    private static boolean roll(JsonObject entry, BlockState state, List<ItemStack> out) {
        if (!passes(entry, state)) return false;
        String type = entry.get("type").getAsString();
        if (type.endsWith("alternatives")) {
            for (JsonElement child : entry.getAsJsonArray("children")) {
                if (roll(child.getAsJsonObject(), state, out)) return true;
            }
            return false;
        }
        if (!type.endsWith("item")) return false;
        int count = 1;
        if (entry.has("functions")) {
            for (JsonElement f : entry.getAsJsonArray("functions")) {
                JsonObject fn = f.getAsJsonObject();
                // A count that is not a plain number, such as a random range, leaves the count at
                // 1, where Minecraft would roll it.
                if (fn.get("function").getAsString().endsWith("set_count") && fn.get("count").isJsonPrimitive()) {
                    count = (int) fn.get("count").getAsDouble();
                }
            }
        }
        out.add(new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse(entry.get("name").getAsString())), count));
        return true;
    }

    /** The conditions the stand-in knows: block_state_property; any other passes. */
    private static boolean passes(JsonObject part, BlockState state) {
        if (!part.has("conditions")) return true;
        for (JsonElement c : part.getAsJsonArray("conditions")) {
            JsonObject cond = c.getAsJsonObject();
            if (!cond.get("condition").getAsString().endsWith("block_state_property") || !cond.has("properties")) continue;
            for (Map.Entry<String, JsonElement> want : cond.getAsJsonObject("properties").entrySet()) {
                for (Map.Entry<Property<?>, Comparable<?>> has : state.getValues().entrySet()) {
                    if (has.getKey().getName().equals(want.getKey())
                            && !String.valueOf(has.getValue()).equals(want.getValue().getAsString())) {
                        return false;
                    }
                }
            }
        }
        return true;
    }
}
