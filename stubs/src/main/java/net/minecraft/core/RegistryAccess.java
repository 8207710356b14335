// Stand-in for Minecraft's RegistryAccess: the registries of a world, built-in and loaded from data.
package net.minecraft.core;

import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public interface RegistryAccess extends HolderLookup.Provider {
    <E> Optional<Registry<E>> registry(ResourceKey<? extends Registry<? extends E>> key);

    default <E> Registry<E> registryOrThrow(ResourceKey<? extends Registry<? extends E>> key) {
        return this.<E>registry(key).orElseThrow(() -> new IllegalStateException("Missing registry: " + key));
    }

    @Override
    @SuppressWarnings("unchecked")
    default <T> Optional<? extends HolderLookup.RegistryLookup<T>> lookup(ResourceKey<? extends Registry<? extends T>> key) {
        return this.<T>registry(key);
    }

    /** The built-in registries plus the data-driven ones given (enchantments, damage types). */
    class Frozen implements RegistryAccess {
        private final Map<ResourceLocation, Registry<?>> data = new ConcurrentHashMap<>();

        /**
         * Registries can be added after construction, and one added under an id already present
         * replaces it. Minecraft's frozen access holds a fixed set once built.
         */
        public <E> Registry<E> add(Registry<E> registry) {
            data.put(registry.key().location(), registry);
            return registry;
        }

        @Override
        @SuppressWarnings("unchecked")
        public <E> Optional<Registry<E>> registry(ResourceKey<? extends Registry<? extends E>> key) {
            Registry<?> r = data.get(key.location());
            if (r == null) r = BuiltInRegistries.REGISTRY.get(key.location());
            return Optional.ofNullable((Registry<E>) r);
        }
    }
}
