// Stand-in for NeoForge's DeferredHolder.
package net.neoforged.neoforge.registries;

import java.util.Optional;
import java.util.stream.Stream;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.tags.TagKey;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

/**
 * A holder known by key before its value exists. The value is looked up when asked: in the
 * built-in registries (bound by RegisterEvent), else in the running server's data-driven ones.
 */
public class DeferredHolder<R, T extends R> implements Holder<R>, java.util.function.Supplier<T> {
    protected final ResourceKey<R> key;
    private Holder.Reference<R> builtIn;

    protected DeferredHolder(ResourceKey<R> key) {
        this.key = key;
    }

    public static <R, T extends R> DeferredHolder<R, T> create(ResourceKey<R> key) {
        return new DeferredHolder<>(key);
    }

    public static <R, T extends R> DeferredHolder<R, T> create(ResourceKey<? extends Registry<R>> registryKey, ResourceLocation id) {
        return create(ResourceKey.create(registryKey, id));
    }

    public static <R, T extends R> DeferredHolder<R, T> create(ResourceLocation registryId, ResourceLocation id) {
        return create(ResourceKey.<R>createRegistryKey(registryId), id);
    }

    /** The registered holder, or empty while nothing is registered under the key. */
    @SuppressWarnings("unchecked")
    private Optional<Holder.Reference<R>> reference() {
        if (builtIn != null) return Optional.of(builtIn);
        Registry<R> registry = (Registry<R>) BuiltInRegistries.REGISTRY.get(key.registry());
        if (registry != null) {
            Optional<Holder.Reference<R>> found = registry.getHolder(key);
            found.ifPresent(ref -> builtIn = ref);
            return found;
        }
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return Optional.empty();
        return server.registryAccess().<R>registry(ResourceKey.<R>createRegistryKey(key.registry()))
                .flatMap(r -> r.getHolder(key));
    }

    @Override
    @SuppressWarnings("unchecked")
    public T get() {
        return (T) value();
    }

    @Override
    public R value() {
        return reference().orElseThrow(() -> new IllegalStateException("Registry object not present: " + key.location())).value();
    }

    public Optional<T> asOptional() {
        return isBound() ? Optional.of(get()) : Optional.empty();
    }

    public Holder<R> getDelegate() {
        return reference().orElseThrow(() -> new IllegalStateException("Registry object not present: " + key.location()));
    }

    public ResourceLocation getId() {
        return key.location();
    }

    public ResourceKey<R> getKey() {
        return key;
    }

    @Override
    public boolean isBound() {
        return reference().map(Holder::isBound).orElse(false);
    }

    @Override
    public boolean is(ResourceLocation id) {
        return key.location().equals(id);
    }

    @Override
    public boolean is(ResourceKey<R> otherKey) {
        return key == otherKey;
    }

    /** Whether the other holder names the same entry. */
    public boolean is(Holder<R> other) {
        return other == this || other.unwrapKey().map(k -> k == key).orElse(false);
    }

    @Override
    public boolean is(TagKey<R> tag) {
        return reference().map(r -> r.is(tag)).orElse(false);
    }

    @Override
    public Stream<TagKey<R>> tags() {
        return reference().map(Holder::tags).orElseGet(Stream::empty);
    }

    @Override
    public Optional<ResourceKey<R>> unwrapKey() {
        return Optional.of(key);
    }

    @Override
    public String getRegisteredName() {
        return key.location().toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o instanceof DeferredHolder<?, ?> other) return key == other.key;
        if (o instanceof Holder.Reference<?> ref) return ref.key() == key;
        return false;
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }

    @Override
    public String toString() {
        return "DeferredHolder{" + key + "}";
    }
}
