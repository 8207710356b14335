// Stand-in for Minecraft's ChunkAccess: a 16-wide column of the level, in 16-high sections.
package net.minecraft.world.level.chunk;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public abstract class ChunkAccess {
    protected final Level level;
    protected final int chunkX;
    protected final int chunkZ;

    protected ChunkAccess(Level level, int chunkX, int chunkZ) {
        this.level = level;
        this.chunkX = chunkX;
        this.chunkZ = chunkZ;
    }

    public int getMinSection() { return level.getMinSection(); }

    public int getMaxSection() { return level.getMaxSection(); }

    public int getSectionsCount() { return getMaxSection() - getMinSection(); }

    public int getSectionIndexFromSectionY(int sectionY) { return sectionY - getMinSection(); }

    public int getSectionYFromSectionIndex(int index) { return index + getMinSection(); }

    public int getSectionIndex(int y) { return getSectionIndexFromSectionY(y >> 4); }

    public LevelChunkSection getSection(int index) {
        // Each call builds a new section view over the level, whereas Minecraft returns a stored
        // section.
        return new LevelChunkSection(level, chunkX, getSectionYFromSectionIndex(index), chunkZ);
    }

    public LevelChunkSection[] getSections() {
        LevelChunkSection[] out = new LevelChunkSection[getSectionsCount()];
        for (int i = 0; i < out.length; i++) out[i] = getSection(i);
        return out;
    }

    public BlockState getBlockState(BlockPos pos) {
        return level.getBlockState(pos);
    }

    public int getChunkX() { return chunkX; }

    public int getChunkZ() { return chunkZ; }
}
