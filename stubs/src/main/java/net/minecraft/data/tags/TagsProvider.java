// Stand-in for Minecraft's TagsProvider: writes data/<ns>/tags/<registry>/<tag>.json.
package net.minecraft.data.tags;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.neoforged.neoforge.common.data.ExistingFileHelper;

public abstract class TagsProvider<T> implements DataProvider {
    protected final PackOutput.PathProvider pathProvider;
    protected final CompletableFuture<HolderLookup.Provider> lookupProvider;
    protected final ResourceKey<? extends Registry<T>> registryKey;
    protected final String modId;
    protected final ExistingFileHelper existingFileHelper;
    /** Each tag's entries, as written: "ns:id" or "#ns:tag". */
    protected final Map<ResourceLocation, List<String>> builders = new LinkedHashMap<>();

    protected TagsProvider(PackOutput output, ResourceKey<? extends Registry<T>> registryKey,
                           CompletableFuture<HolderLookup.Provider> lookupProvider, String modId,
                           ExistingFileHelper existingFileHelper) {
        this.pathProvider = output.createPathProvider(PackOutput.Target.DATA_PACK, Registries.tagsDirPath(registryKey));
        this.registryKey = registryKey;
        this.lookupProvider = lookupProvider;
        this.modId = modId;
        this.existingFileHelper = existingFileHelper;
    }

    protected abstract void addTags(HolderLookup.Provider registries);

    protected TagAppender<T> tag(TagKey<T> tag) {
        return new TagAppender<>(builders.computeIfAbsent(tag.location(), k -> new ArrayList<>()));
    }

    @Override
    public CompletableFuture<?> run(CachedOutput output) {
        return lookupProvider.thenCompose(registries -> {
            builders.clear();
            // Entries are written with no check that they exist, where vanilla fails the run for a
            // required element or tag that is not defined.
            addTags(registries);
            List<CompletableFuture<?>> writes = new ArrayList<>();
            builders.forEach((id, entries) -> {
                JsonObject json = new JsonObject();
                JsonArray values = new JsonArray();
                entries.forEach(values::add);
                json.add("values", values);
                Path path = pathProvider.json(id);
                writes.add(DataProvider.saveStable(output, json, path));
            });
            return CompletableFuture.allOf(writes.toArray(CompletableFuture[]::new));
        });
    }

    @Override
    public String getName() {
        return "Tags for " + registryKey.location() + " mod id " + modId;
    }

    public static class TagAppender<T> {
        protected final List<String> entries;

        protected TagAppender(List<String> entries) {
            this.entries = entries;
        }

        private TagAppender<T> addEntry(String entry) {
            // Drops repeated entries; vanilla's builder keeps each add, repeats included.
            if (!entries.contains(entry)) entries.add(entry);
            return this;
        }

        public TagAppender<T> add(ResourceKey<T> key) {
            return addEntry(key.location().toString());
        }

        @SafeVarargs
        public final TagAppender<T> add(ResourceKey<T>... keys) {
            for (ResourceKey<T> key : keys) add(key);
            return this;
        }

        public TagAppender<T> addTag(TagKey<T> tag) {
            return addEntry("#" + tag.location());
        }

        public TagAppender<T> addOptional(ResourceLocation id) {
            // Writes a plain id, so the entry is still required; vanilla writes an object with
            // required set to false.
            return addEntry(id.toString());
        }
    }
}
