// Stand-in for NeoForge's ExistingFileHelper.
package net.neoforged.neoforge.common.data;

import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackType;

/**
 * Answers whether a resource exists, for data providers that refer to files they do not write:
 * in the given resource folders, on the class path, or generated earlier in this run.
 */
public class ExistingFileHelper {
    private final List<Path> roots;
    private final boolean enabled;
    private final Set<String> generated = new HashSet<>();

    public ExistingFileHelper(Collection<Path> roots, boolean enabled) {
        this.roots = List.copyOf(roots);
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    private static String path(ResourceLocation loc, PackType packType, String pathSuffix, String pathPrefix) {
        String prefix = pathPrefix == null || pathPrefix.isEmpty() ? "" : pathPrefix + "/";
        return packType.getDirectory() + "/" + loc.getNamespace() + "/" + prefix + loc.getPath() + pathSuffix;
    }

    public boolean exists(ResourceLocation loc, PackType packType, String pathSuffix, String pathPrefix) {
        if (!enabled) return true;
        String path = path(loc, packType, pathSuffix, pathPrefix);
        if (generated.contains(path)) return true;
        // As a last resort this stub looks on this class's class path, while NeoForge's helper
        // searches the vanilla resources and the listed packs and mods through its own resource
        // managers.
        for (Path root : roots) {
            if (Files.exists(root.resolve(path))) return true;
        }
        URL onClassPath = ExistingFileHelper.class.getClassLoader().getResource(path);
        return onClassPath != null;
    }

    public boolean exists(ResourceLocation loc, ResourceType type) {
        return exists(loc, type.packType(), type.suffix(), type.prefix());
    }

    public boolean exists(ResourceLocation loc, PackType packType) {
        return exists(loc, packType, "", "");
    }

    /** Counts a file this run writes as existing. */
    public void trackGenerated(ResourceLocation loc, ResourceType type) {
        generated.add(path(loc, type.packType(), type.suffix(), type.prefix()));
    }

    public void trackGenerated(ResourceLocation loc, PackType packType, String pathSuffix, String pathPrefix) {
        generated.add(path(loc, packType, pathSuffix, pathPrefix));
    }

    /** A kind of file: its pack side, file suffix and folder. */
    public static class ResourceType {
        private final PackType packType;
        private final String suffix;
        private final String prefix;

        public ResourceType(PackType type, String suffix, String prefix) {
            this.packType = type;
            this.suffix = suffix;
            this.prefix = prefix;
        }

        public PackType packType() { return packType; }

        public String suffix() { return suffix; }

        public String prefix() { return prefix; }

        public PackType getPackType() { return packType; }

        public String getSuffix() { return suffix; }

        public String getPrefix() { return prefix; }
    }
}
