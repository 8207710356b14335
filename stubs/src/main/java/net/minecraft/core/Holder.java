// Stand-in for Minecraft's Holder: a value, with its key and tags when registered.
package net.minecraft.core;

import java.util.HashSet;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public interface Holder<T> {
    T value();

    boolean isBound();

    boolean is(ResourceLocation id);

    boolean is(ResourceKey<T> key);

    boolean is(TagKey<T> tag);

    Stream<TagKey<T>> tags();

    Optional<ResourceKey<T>> unwrapKey();

    /** Same entry: by registry key when both have one, else the same value. */
    default boolean is(Holder<T> other) {
        return unwrapKey().isPresent() ? unwrapKey().equals(other.unwrapKey()) : value() == other.value();
    }

    default String getRegisteredName() {
        return unwrapKey().map(k -> k.location().toString()).orElse("[unregistered]");
    }

    static <T> Holder<T> direct(T value) {
        return new Direct<>(value);
    }

    record Direct<T>(T value) implements Holder<T> {
        @Override public boolean isBound() { return true; }
        @Override public boolean is(ResourceLocation id) { return false; }
        @Override public boolean is(ResourceKey<T> key) { return false; }
        @Override public boolean is(TagKey<T> tag) { return false; }
        @Override public Stream<TagKey<T>> tags() { return Stream.empty(); }
        @Override public Optional<ResourceKey<T>> unwrapKey() { return Optional.empty(); }
    }

    class Reference<T> implements Holder<T> {
        private final Registry<T> owner;
        private final ResourceKey<T> key;
        private T value;
        private final Set<TagKey<T>> tags = new HashSet<>();

        protected Reference(Registry<T> owner, ResourceKey<T> key) {
            this.owner = owner;
            this.key = key;
        }

        public static <T> Reference<T> createStandAlone(Registry<T> owner, ResourceKey<T> key) {
            return new Reference<>(owner, key);
        }

        public ResourceKey<T> key() { return key; }

        public Registry<T> owner() { return owner; }

        public void bindValue(T v) { this.value = v; }

        synchronized void addTag(TagKey<T> tag) { tags.add(tag); }

        synchronized void removeTag(TagKey<T> tag) { tags.remove(tag); }

        @Override public T value() {
            if (value == null) throw new IllegalStateException("Trying to access unbound value: " + key);
            return value;
        }

        @Override public boolean isBound() { return value != null; }

        @Override public boolean is(ResourceLocation id) { return key.location().equals(id); }

        @Override public boolean is(ResourceKey<T> k) { return key == k; }

        /**
         * Before any tag is added, this answers false and tags() gives an empty stream.
         * Minecraft's Reference throws IllegalStateException while its tags are still unbound.
         */
        @Override public synchronized boolean is(TagKey<T> tag) { return tags.contains(tag); }

        @Override public synchronized Stream<TagKey<T>> tags() { return new HashSet<>(tags).stream(); }

        @Override public Optional<ResourceKey<T>> unwrapKey() { return Optional.of(key); }

        @Override public String toString() { return "Reference{" + key + "=" + value + "}"; }
    }
}
