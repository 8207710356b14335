/*
 * Checks the mod's crafting recipes through the shared launcher. The boot log must report the
 * mod's recipe count, and scripted craft commands must yield the expected weapons. A relog must
 * grant every recipe in the cortescombat namespace, and the dagger recipe is matched directly
 * against grids built by grid(). The boot log is captured once before any test runs and read by
 * the first test; the others drive the game that Launch holds.
 */
package com.dorrivan.combat;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import com.dorrivan.combat.core.crafting.ShiftableShapedRecipe;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.ShapedRecipe;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** J3 (recipes line), J32 and J33: the generated recipes load, craft anywhere in the grid, and are awarded at login. */
class RecipesTest {
    /**
     * Filled by boot() before any test in the class runs, and read only by
     * j3TheStartLoadsOurRecipes.
     */
    private static List<String> bootLog;

    @BeforeAll
    static void boot() {
        bootLog = Launch.boot();
    }

    @Test
    void j3TheStartLoadsOurRecipes() {
        // Only the mod's own count is pinned at 46; the number after 'total=' is left open. The
        // whole log becomes the failure message.
        assertTrue(bootLog.stream().anyMatch(l -> l.contains("[recetas] nuestras=46 total=")), String.join("\n", bootLog));
    }

    @Test
    void j32WeaponsCraftWithTheirShapeAnywhere() {
        // Each craft command writes the grid row by row with '|' between rows and '.' for an empty
        // slot, the same notation grid() reads, followed by the key.
        List<String> out = Launch.run(
                "craft XX/|X/X|/.. X=iron_ingot /=stick",
                "craft .X.|./.|... X=iron_ingot /=stick",
                "craft ...|..X|/XX X=iron_ingot /=stick",
                "craft X..|.X.|..X X=iron_ingot /=stick");
        // Only the lines printed for crafts are kept, in order, so the list lines up one to one
        // with the four commands.
        List<String> crafts = out.stream().filter(l -> l.startsWith("craft -> ")).toList();
        // The diagonal X..|.X.|..X layout matches no recipe and must print 'nothing'.
        assertTrue(crafts.equals(List.of("craft -> cortescombat:iron_alabarda", "craft -> cortescombat:iron_daga",
                "craft -> cortescombat:iron_shotel", "craft -> nothing")), String.join("\n", out));
    }

    @Test
    void j33RelogAwardsEveryRecipeOfTheMod() {
        List<String> out = Launch.run("relog");
        assertTrue(out.contains("recipes awarded 46 (0 new) to Dev"), String.join("\n", out));
        // The log line alone gives only a count, so each registered id in the namespace is also
        // checked against the player's own recipe book.
        ServerPlayer player = Launch.game().player;
        Launch.game().server.getRecipeManager().getRecipeIds().filter(id -> id.getNamespace().equals("cortescombat"))
                .forEach(id -> assertTrue(player.hasRecipe(id), id.toString()));
    }

    /**
     * Turns '|'-separated rows into a crafting input: 'X' becomes a copy of x, '/' a copy of
     * stick, and anything else an empty slot. The width is the length of the first row and the
     * height is the slot count divided by it, so all rows must be the same length. For example,
     * "X.|/." gives width 2, four slots and height 2.
     */
    private static CraftingInput grid(String rows, ItemStack x, ItemStack stick) {
        List<ItemStack> items = new ArrayList<>();
        for (char c : rows.replace("|", "").toCharArray()) {
            // Copies leave the passed stacks untouched, so the same iron and stick serve every
            // grid.
            items.add(c == 'X' ? x.copy() : c == '/' ? stick.copy() : ItemStack.EMPTY);
        }
        int width = rows.indexOf('|') < 0 ? rows.length() : rows.indexOf('|');
        return CraftingInput.of(width, items.size() / width, items);
    }

    @Test
    void shiftableRecipeMatchesTheShapeAtEveryPlaceAndMirroredButNothingElse() {
        RecipeHolder<?> dagger = Launch.game().server.getRecipeManager()
                .byKey(ResourceLocation.parse("cortescombat:iron_daga")).orElseThrow();
        ShapedRecipe recipe = (ShapedRecipe) dagger.value();
        // The cast above would also succeed for a plain shaped recipe, so this checks that the
        // dagger loaded as the shiftable subclass.
        assertTrue(recipe instanceof ShiftableShapedRecipe);
        var level = Launch.game().server.overworld();
        ItemStack iron = new ItemStack(Items.IRON_INGOT);
        ItemStack stick = new ItemStack(Items.STICK);
        // The iron-over-stick column is placed in the left, right and middle columns and at both
        // heights; each placement must match.
        for (String rows : List.of("X..|/..|...", "..X|../|...", "...|.X.|./.", "...|X..|/..")) {
            assertTrue(recipe.matches(grid(rows, iron, stick), level), rows);
        }
        // A 2x2 grid holding the shape also matches, so the grid is not required to be 3x3.
        assertTrue(recipe.matches(grid("X.|/.", iron, stick), level), "its own size");
        // Each case from here on must fail: an extra ingot, the shape flipped vertically, the
        // shape turned on its side, and the stick missing.
        assertFalse(recipe.matches(grid("X..|/..|..X", iron, stick), level), "a stray item");
        assertFalse(recipe.matches(grid("/..|X..|...", iron, stick), level), "upside down");
        assertFalse(recipe.matches(grid("X/.|...|...", iron, stick), level), "lying down");
        assertFalse(recipe.matches(grid("X.|..", iron, stick), level), "half of it");
    }
}
