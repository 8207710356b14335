// Stand-in for Minecraft's LevelChunkSection: a 16x16x16 cube of the level, read through the level.
package net.minecraft.world.level.chunk;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class LevelChunkSection {
    private final Level level;
    private final int baseX;
    private final int baseY;
    private final int baseZ;
    private final int sectionY;
    private final int chunkX;
    private final int chunkZ;

    public LevelChunkSection(Level level, int chunkX, int sectionY, int chunkZ) {
        this.level = level;
        this.chunkX = chunkX;
        this.chunkZ = chunkZ;
        this.sectionY = sectionY;
        this.baseX = chunkX << 4;
        this.baseY = sectionY << 4;
        this.baseZ = chunkZ << 4;
    }

    public BlockState getBlockState(int x, int y, int z) {
        // This section holds no blocks and reads through the level each time, unlike Minecraft's,
        // which stores its own.
        return level.getBlockState(new BlockPos(baseX + x, baseY + y, baseZ + z));
    }

    public boolean hasOnlyAir() {
        return level.countNonAirInSection(chunkX, sectionY, chunkZ) == 0;
    }
}
