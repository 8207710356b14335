// Stand-in for NeoForge's IConfigSpec.
package net.neoforged.fml.config;

import java.nio.file.Path;

public interface IConfigSpec {
    /** Reads the file (writing it with the defaults when it is absent) and fills the values. */
    void load(Path file);

    boolean isLoaded();
}
