// Stand-in for Minecraft's ChunkSource: hands out the level's chunks (all loaded) and its light engine.
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.status.ChunkStatus;
import net.minecraft.world.level.lighting.LevelLightEngine;

public class ChunkSource {
    private final Level level;
    private final LevelLightEngine lightEngine;

    public ChunkSource(Level level) {
        this.level = level;
        this.lightEngine = new LevelLightEngine(level);
    }

    public LevelLightEngine getLightEngine() { return lightEngine; }

    public ChunkAccess getChunk(int chunkX, int chunkZ, ChunkStatus status, boolean load) {
        // Status and load are ignored and the result is never null, whereas Minecraft may return
        // null.
        return new LevelChunk(level, chunkX, chunkZ);
    }

    public LevelChunk getChunk(int chunkX, int chunkZ, boolean load) {
        return new LevelChunk(level, chunkX, chunkZ);
    }

    public boolean hasChunk(int chunkX, int chunkZ) { return true; }
}
