// Stand-in for Minecraft's HolderGetter: looks holders up by key.
package net.minecraft.core;

import java.util.Optional;

import net.minecraft.resources.ResourceKey;

public interface HolderGetter<T> {
    Optional<Holder.Reference<T>> get(ResourceKey<T> key, boolean unused);

    default Holder.Reference<T> getOrThrow(ResourceKey<T> key) {
        return get(key, false).orElseThrow(() -> new IllegalStateException("Missing element " + key));
    }
}
