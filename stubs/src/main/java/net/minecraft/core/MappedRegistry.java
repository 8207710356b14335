// Stand-in for Minecraft's MappedRegistry: a plain insertion-ordered registry.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public class MappedRegistry<T> implements Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, Holder.Reference<T>> byId = new LinkedHashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new HashMap<>();
    private final Map<TagKey<T>, List<Holder<T>>> tags = new HashMap<>();

    public MappedRegistry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    @Override public ResourceKey<? extends Registry<T>> key() { return key; }

    @Override
    public synchronized Holder.Reference<T> register(ResourceKey<T> entryKey, T value) {
        if (byId.containsKey(entryKey.location())) {
            throw new IllegalStateException("Duplicate registration " + entryKey);
        }
        Holder.Reference<T> ref = Holder.Reference.createStandAlone(this, entryKey);
        ref.bindValue(value);
        byId.put(entryKey.location(), ref);
        byValue.put(value, ref);
        // The value gets its holder only after it is registered. In Minecraft, intrinsic-holder
        // values such as items and blocks get their holder when they are constructed.
        if (value instanceof IntrinsicHolder intrinsic) {
            intrinsic.bindIntrinsicHolder(ref);
        }
        return ref;
    }

    /** Values that carry their own holder (items, blocks, entity types) get it bound at registration. */
    public interface IntrinsicHolder {
        void bindIntrinsicHolder(Holder.Reference<?> ref);
    }

    @Override public T get(ResourceLocation id) {
        Holder.Reference<T> ref = byId.get(id);
        return ref == null ? null : ref.value();
    }

    @Override public T get(ResourceKey<T> k) { return k == null ? null : get(k.location()); }

    @Override public Optional<T> getOptional(ResourceLocation id) { return Optional.ofNullable(get(id)); }

    @Override public ResourceLocation getKey(T value) {
        Holder.Reference<T> ref = byValue.get(value);
        return ref == null ? null : ref.key().location();
    }

    @Override public Optional<ResourceKey<T>> getResourceKey(T value) {
        return Optional.ofNullable(byValue.get(value)).map(Holder.Reference::key);
    }

    @Override public boolean containsKey(ResourceLocation id) { return byId.containsKey(id); }

    /**
     * Returns a live, modifiable view of byId's keys, where Minecraft returns an unmodifiable one.
     */
    @Override public Set<ResourceLocation> keySet() { return byId.keySet(); }

    @Override public Optional<Holder.Reference<T>> getHolder(ResourceKey<T> k) { return Optional.ofNullable(byId.get(k.location())); }

    @Override public Optional<Holder.Reference<T>> getHolder(ResourceLocation id) { return Optional.ofNullable(byId.get(id)); }

    @Override public Holder.Reference<T> getHolderOrThrow(ResourceKey<T> k) {
        return getHolder(k).orElseThrow(() -> new IllegalStateException("Missing key in " + key + ": " + k));
    }

    @Override public Holder<T> wrapAsHolder(T value) {
        Holder.Reference<T> ref = byValue.get(value);
        return ref != null ? ref : Holder.direct(value);
    }

    @Override public Stream<Holder.Reference<T>> holders() { return new ArrayList<>(byId.values()).stream(); }

    @Override public Stream<T> stream() { return holders().map(Holder::value); }

    @Override public int size() { return byId.size(); }

    @Override public Iterator<T> iterator() { return stream().iterator(); }

    @Override
    public synchronized void bindTag(TagKey<T> tag, Collection<Holder<T>> members) {
        List<Holder<T>> old = tags.put(tag, new ArrayList<>(members));
        if (old != null) {
            for (Holder<T> h : old) if (h instanceof Holder.Reference<T> r) r.removeTag(tag);
        }
        for (Holder<T> h : members) if (h instanceof Holder.Reference<T> r) r.addTag(tag);
    }

    @Override public List<Holder<T>> getTagMembers(TagKey<T> tag) { return tags.getOrDefault(tag, List.of()); }

    @Override public Optional<Holder.Reference<T>> get(ResourceKey<T> k, boolean unused) { return getHolder(k); }

    @Override public String toString() { return "Registry[" + key.location() + "]"; }
}
