// Stand-in for Minecraft's pack-backed resource manager: the stand-in reads assets/ or data/ from the classpath.
package net.minecraft.server.packs.resources;

import java.net.URL;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackType;

public class ClasspathResourceManager implements ResourceManager {
    private final PackType type;
    private final ClassLoader loader;

    public ClasspathResourceManager(PackType type, ClassLoader loader) {
        this.type = type;
        this.loader = loader;
    }

    @Override
    public Optional<Resource> getResource(ResourceLocation location) {
        String path = type.getDirectory() + "/" + location.getNamespace() + "/" + location.getPath();
        URL url = loader.getResource(path);
        if (url == null) return Optional.empty();
        // Every resource reports the pack id "classpath"; the first match on the class loader
        // wins, with no pack ordering.
        return Optional.of(new Resource("classpath", url::openStream));
    }
}
