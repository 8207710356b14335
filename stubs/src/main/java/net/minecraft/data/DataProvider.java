// Stand-in for Minecraft's DataProvider: one kind of generated file.
package net.minecraft.data;

import java.io.IOException;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import com.google.common.hash.Hashing;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.stream.JsonWriter;
import com.mojang.serialization.Codec;
import com.mojang.serialization.JsonOps;

import net.minecraft.core.HolderLookup;

public interface DataProvider {
    /** "type" first, then "parent", then the other keys in order. */
    Comparator<String> KEY_COMPARATOR = Comparator.comparingInt((String key) -> switch (key) {
        case "type" -> 0;
        case "parent" -> 1;
        default -> 2;
    }).thenComparing(Comparator.naturalOrder());

    CompletableFuture<?> run(CachedOutput output);

    String getName();

    static <T> CompletableFuture<?> saveStable(CachedOutput output, HolderLookup.Provider registries, Codec<T> codec, T value, Path path) {
        JsonElement json;
        try {
            // Uses plain JsonOps and ignores registries, where vanilla encodes through the
            // registries' serialization context.
            json = codec.encodeStart(JsonOps.INSTANCE, value).getOrThrow(message -> new IllegalStateException("Couldn't encode " + path + ": " + message));
        } catch (RuntimeException e) {
            return CompletableFuture.failedFuture(e);
        }
        return saveStable(output, json, path);
    }

    /** Writes the JSON pretty, with sorted keys, so the same data always gives the same bytes. */
    static CompletableFuture<?> saveStable(CachedOutput output, JsonElement json, Path path) {
        try {
            StringWriter text = new StringWriter();
            JsonWriter writer = new JsonWriter(text);
            writer.setIndent("  ");
            writeSorted(writer, json);
            writer.flush();
            byte[] bytes = (text + "\n").getBytes(StandardCharsets.UTF_8);
            output.writeIfNeeded(path, bytes, Hashing.sha1().hashBytes(bytes));
            // The file is written here on the calling thread and the future is already complete;
            // vanilla's saveStable writes on a background executor.
            return CompletableFuture.completedFuture(null);
        } catch (IOException e) {
            return CompletableFuture.failedFuture(e);
        }
    }

    private static void writeSorted(JsonWriter writer, JsonElement json) throws IOException {
        if (json == null || json.isJsonNull()) {
            writer.nullValue();
        } else if (json.isJsonPrimitive()) {
            var p = json.getAsJsonPrimitive();
            if (p.isBoolean()) writer.value(p.getAsBoolean());
            else if (p.isNumber()) writer.value(p.getAsNumber());
            else writer.value(p.getAsString());
        } else if (json.isJsonArray()) {
            writer.beginArray();
            for (JsonElement e : json.getAsJsonArray()) writeSorted(writer, e);
            writer.endArray();
        } else {
            JsonObject object = json.getAsJsonObject();
            List<Map.Entry<String, JsonElement>> entries = new ArrayList<>(object.entrySet());
            entries.sort(Map.Entry.comparingByKey(KEY_COMPARATOR));
            writer.beginObject();
            for (Map.Entry<String, JsonElement> e : entries) {
                writer.name(e.getKey());
                writeSorted(writer, e.getValue());
            }
            writer.endObject();
        }
    }

    @FunctionalInterface
    interface Factory<T extends DataProvider> {
        T create(PackOutput output);
    }
}
