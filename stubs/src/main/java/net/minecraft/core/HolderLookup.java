// Stand-in for Minecraft's HolderLookup: registries looked up by their key.
package net.minecraft.core;

import java.util.Optional;

import net.minecraft.resources.ResourceKey;

public interface HolderLookup<T> extends HolderGetter<T> {
    interface Provider {
        <T> Optional<? extends RegistryLookup<T>> lookup(ResourceKey<? extends Registry<? extends T>> registryKey);

        default <T> RegistryLookup<T> lookupOrThrow(ResourceKey<? extends Registry<? extends T>> registryKey) {
            return this.<T>lookup(registryKey).orElseThrow(() -> new IllegalStateException("Registry " + registryKey.location() + " not found"));
        }

        default <T> Holder.Reference<T> holderOrThrow(ResourceKey<T> key) {
            ResourceKey<? extends Registry<T>> registryKey = ResourceKey.createRegistryKey(key.registry());
            return this.<T>lookupOrThrow(registryKey).getOrThrow(key);
        }
    }

    interface RegistryLookup<T> extends HolderLookup<T> {
    }
}
