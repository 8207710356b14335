/*
 * Checks the helpers behind shiftable crafting: the number and order of the places a pattern fits
 * in a grid, and the consistency of every weapon shape together with the recipe rows made from it.
 * It ends with a real craft through the launcher.
 */
package com.dorrivan.combat;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.dorrivan.combat.core.crafting.RecipeGrid;
import com.dorrivan.combat.core.weapon.WeaponShape;

import org.junit.jupiter.api.Test;

/** The rules under shiftable crafting: where a pattern fits in a grid, and the weapons' shapes. */
class CraftingShapesTest {
    @Test
    void placementsCountAndOrderThePositions() {
        // A pattern fits in (3 − 2 + 1) × (3 − 2 + 1) = 4 places; a 1 by 2 pattern fits in 3 × 2 =
        // 6; a side of 3 never fits a grid of 2.
        assertEquals(4, RecipeGrid.placementsFor(2, 2, 3, 3));
        assertEquals(1, RecipeGrid.placementsFor(3, 3, 3, 3));
        assertEquals(6, RecipeGrid.placementsFor(1, 2, 3, 3));
        assertEquals(0, RecipeGrid.placementsFor(3, 1, 2, 2));
        // A pattern too large for the grid yields an empty list, not an error.
        assertEquals(0, RecipeGrid.placements(3, 3, 2, 2).size());
        List<int[]> at = RecipeGrid.placements(2, 2, 3, 3);
        assertEquals(RecipeGrid.placementsFor(2, 2, 3, 3), at.size());
        // The first coordinate advances first: {0,0}, {1,0}, {0,1}, {1,1}.
        assertArrayEquals(new int[] {0, 0}, at.get(0));
        assertArrayEquals(new int[] {1, 0}, at.get(1));
        assertArrayEquals(new int[] {1, 1}, at.get(3));
    }

    @Test
    void everyWeaponShapeIsConsistentAndItsRecipeRowsUseSpaces() {
        for (WeaponShape shape : WeaponShape.values()) {
            assertTrue(shape.isSelfConsistent() && shape.isRectangular(), shape.id());
            // A shape reports needing an extra ingredient exactly when it has extra pieces.
            assertEquals(shape.extraPieces() > 0, shape.needsExtraIngredient(), shape.id());
            List<String> rows = shape.toRecipeRows();
            for (int i = 0; i < rows.size(); i++) {
                // Each recipe row is the shape row with every '#' turned into a space.
                assertEquals(shape.rows().get(i).replace('#', ' '), rows.get(i));
            }
        }
        assertEquals(List.of("XX/", "X/X", "/  "), WeaponShape.ALABARDA.toRecipeRows());
        assertEquals(List.of("X ", "/ "), WeaponShape.DAGA.toRecipeRows());
    }

    /** J32: the shotel's rows keep a blank top row, yet it crafts in the top rows too; a stray item still spoils it. */
    @Test
    void j32TheShotelCraftsInTheTopRows() {
        // In the craft pattern, '|' separates the rows and '.' marks an empty slot; the second
        // pattern is the first with one more ingredient in the bottom row.
        List<String> out = Launch.run("craft X..|XX/|... X=gold_ingot /=stick", "craft X..|XX/|.X. X=gold_ingot /=stick");
        assertEquals(List.of("craft -> cortescombat:golden_shotel", "craft -> nothing"),
                out.stream().filter(l -> l.startsWith("craft -> ")).toList(), String.join("\n", out));
    }
}
