package com.dorrivan.combat.core.crafting;

import java.util.ArrayList;
import java.util.List;

/**
 * The placement arithmetic of shiftable crafting, without Minecraft.
 *
 * <p>A shaped recipe matches at one position: top-left. This mod's rule is that
 * placement must not matter, as long as the shape is intact. The rule matters the
 * moment the grid is wider than the pattern:
 *
 * <pre>
 *   grid 3x3, pattern 2x2 -> 4 possible positions
 *   grid 3x3, pattern 3x3 -> 1 (the fit is total)
 *   grid 2x2, pattern 2x2 -> 1 (no free space)
 * </pre>
 */
public final class RecipeGrid {

    private RecipeGrid() {}

    /**
     * How many positions the pattern can take inside the grid. 0 if the pattern is
     * bigger than the grid in either axis.
     */
    public static int placementsFor(int patternWidth, int patternHeight, int gridWidth, int gridHeight) {
        // A pattern larger than the grid in either axis has no position; without this the product
        // below could be positive from two negative factors.
        if (patternWidth > gridWidth || patternHeight > gridHeight) {
            return 0;
        }
        // Each axis has grid - pattern + 1 offsets, e.g. 3x3 grid with 2x2 pattern: 2 * 2 = 4.
        return (gridWidth - patternWidth + 1) * (gridHeight - patternHeight + 1);
    }

    /**
     * The top-left corners of every position, row by row, top-left first.
     */
    public static List<int[]> placements(int patternWidth, int patternHeight, int gridWidth, int gridHeight) {
        List<int[]> out = new ArrayList<>();
        // The bound y + height <= gridHeight keeps the whole pattern inside; an oversized pattern
        // yields an empty list.
        for (int y = 0; y + patternHeight <= gridHeight; y++) {
            for (int x = 0; x + patternWidth <= gridWidth; x++) {
                // Stored as {x, y}; matches reads at[0] as column and at[1] as row.
                out.add(new int[] {x, y});
            }
        }
        return out;
    }
}
