// Stand-in for Minecraft's CraftingInput: a crafting grid, row by row.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.ItemStack;

public class CraftingInput implements RecipeInput {
    public static final CraftingInput EMPTY = new CraftingInput(0, 0, List.of());

    private final int width;
    private final int height;
    private final List<ItemStack> items;
    private final int ingredientCount;

    private CraftingInput(int width, int height, List<ItemStack> items) {
        this.width = width;
        this.height = height;
        this.items = items;
        int count = 0;
        for (ItemStack stack : items) if (!stack.isEmpty()) count++;
        this.ingredientCount = count;
    }

    /**
     * Keeps the grid exactly as given, whereas the game's of trims empty outer rows and columns by
     * going through ofPositioned.
     */
    public static CraftingInput of(int width, int height, List<ItemStack> items) {
        if (width * height != items.size()) throw new IllegalArgumentException("grid " + width + "x" + height + " needs " + width * height + " items, got " + items.size());
        return new CraftingInput(width, height, List.copyOf(items));
    }

    /** The grid cut down to the smallest box around its items. */
    public static CraftingInput ofPositioned(int width, int height, List<ItemStack> items) {
        // Only the trimmed input is returned, whereas the game's ofPositioned returns a record
        // that also holds the cut's left and top offsets.
        int minX = width, minY = height, maxX = -1, maxY = -1;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (!items.get(x + y * width).isEmpty()) {
                    minX = Math.min(minX, x);
                    minY = Math.min(minY, y);
                    maxX = Math.max(maxX, x);
                    maxY = Math.max(maxY, y);
                }
            }
        }
        if (maxX < 0) return EMPTY;
        int w = maxX - minX + 1, h = maxY - minY + 1;
        List<ItemStack> cut = new ArrayList<>(w * h);
        for (int y = minY; y <= maxY; y++) for (int x = minX; x <= maxX; x++) cut.add(items.get(x + y * width));
        return new CraftingInput(w, h, List.copyOf(cut));
    }

    @Override public ItemStack getItem(int index) { return items.get(index); }

    public ItemStack getItem(int x, int y) { return items.get(x + y * width); }

    @Override public int size() { return items.size(); }

    @Override public boolean isEmpty() { return ingredientCount == 0; }

    public int ingredientCount() { return ingredientCount; }

    public List<ItemStack> items() { return items; }

    public int width() { return width; }

    public int height() { return height; }
}
