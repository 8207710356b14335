// Stand-in for NeoForge's ModConfig.
package net.neoforged.fml.config;

import java.nio.file.Path;

import net.neoforged.fml.loading.FMLPaths;

public class ModConfig {
    private final Type type;
    private final IConfigSpec spec;
    private final String fileName;
    private final String modId;

    public ModConfig(Type type, IConfigSpec spec, String modId, String fileName) {
        this.type = type;
        this.spec = spec;
        this.modId = modId;
        this.fileName = fileName;
    }

    public Type getType() { return type; }

    public IConfigSpec getSpec() { return spec; }

    public String getFileName() { return fileName; }

    public String getModId() { return modId; }

    /** Where the file lives: CLIENT and COMMON under config/, SERVER under serverconfig/ of the game dir. */
    public Path getFullPath() {
        // SERVER resolves under the game dir; NeoForge uses each world's serverconfig folder.
        return type == Type.SERVER
                ? FMLPaths.GAMEDIR.get().resolve("serverconfig").resolve(fileName)
                : FMLPaths.CONFIGDIR.get().resolve(fileName);
    }

    /** Loads the spec from its file, writing the defaults when it is missing. */
    public void load() {
        spec.load(getFullPath());
    }

    public enum Type {
        COMMON,
        CLIENT,
        SERVER,
        STARTUP;

        public String extension() { return name().toLowerCase(java.util.Locale.ROOT); }
    }
}
