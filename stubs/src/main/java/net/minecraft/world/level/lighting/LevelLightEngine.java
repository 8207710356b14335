// Stand-in for Minecraft's LevelLightEngine: block light spreading from each emitting block, one less per block.
package net.minecraft.world.level.lighting;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public class LevelLightEngine {
    private final Level level;
    private final Map<BlockPos, Integer> sources = new HashMap<>();

    public LevelLightEngine(Level level) {
        this.level = level;
    }

    /** Re-reads the light the block at {@code pos} gives. */
    public void checkBlock(BlockPos pos) {
        BlockPos at = pos.immutable();
        int emission = level.getBlockState(at).getLightEmission(level, at);
        if (emission > 0) sources.put(at, emission);
        else sources.remove(at);
    }

    /** Block light at a position: the brightest source less its distance. */
    public int getBlockLight(BlockPos pos) {
        int best = 0;
        for (Map.Entry<BlockPos, Integer> e : sources.entrySet()) {
            // Blocks never stop light here, unlike Minecraft, where opaque blocks do.
            best = Math.max(best, e.getValue() - e.getKey().distManhattan(pos));
        }
        return best;
    }

    /** Sky light (open sky above the floor) less the darkening, or block light if brighter. */
    public int getRawBrightness(BlockPos pos, int skyDarken) {
        int sky = pos.getY() >= 0 ? 15 - skyDarken : 0;
        return Math.max(sky, getBlockLight(pos));
    }
}
