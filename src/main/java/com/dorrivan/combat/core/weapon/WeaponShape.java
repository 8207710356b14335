package com.dorrivan.combat.core.weapon;

import java.util.List;

/**
 * Crafting shape of one of the five custom weapons: ropera, alabarda,
 * martillo, daga and shotel.
 *
 * <p>In the templates `/` is a stick, `X` is the body material, `*` is an
 * extra component, and `#` is an empty cell.</p>
 */
public enum WeaponShape {

    /**
     * The arguments after the rows are the body, stick and extra counts; isSelfConsistent checks
     * them against the rows.
     */
    ROPERA("ropera", List.of(
        "*##",
        "#X#",
        "##/"
    ), 1, 1, 1),
    ALABARDA("alabarda", List.of(
        "XX/",
        "X/X",
        "/##"
    ), 4, 3, 0),
    MARTILLO("martillo", List.of(
        "X*X",
        "#/#",
        "#/#"
    ), 2, 2, 1),
    /**
     * Only two columns wide; toRecipeRows keeps that width.
     */
    DAGA("daga", List.of(
        "X#",
        "/#"
    ), 1, 1, 0),
    SHOTEL("shotel", List.of(
        "###",
        "X##",
        "XX/"
    ), 3, 1, 0);

    private final String id;
    private final List<String> rows;
    private final int bodyPieces;
    private final int sticks;
    private final int extraPieces;

    WeaponShape(String id, List<String> rows, int bodyPieces, int sticks, int extraPieces) {
        this.id = id;
        // Keeps an unmodifiable copy, so rows() can hand out the list directly.
        this.rows = List.copyOf(rows);
        this.bodyPieces = bodyPieces;
        this.sticks = sticks;
        this.extraPieces = extraPieces;
    }

    public String id() {
        return id;
    }

    /**
     * The template rows as written, with `#` for empty cells.
     */
    public List<String> rows() {
        return rows;
    }

    /**
     * Recipe pattern of the shape: the template with every `#` replaced by
     * a space.
     */
    public List<String> toRecipeRows() {
        // Only '#' changes; the other symbols stay as recipe keys.
        return rows.stream().map(row -> row.replace('#', ' ')).toList();
    }

    public int bodyPieces() {
        return bodyPieces;
    }

    public int sticks() {
        return sticks;
    }

    public int extraPieces() {
        return extraPieces;
    }

    /**
     * Whether crafting the shape needs an extra component on top of the material
     * and sticks.
     */
    public boolean needsExtraIngredient() {
        return extraPieces > 0;
    }

    /**
     * The template must contain exactly the number of pieces of each type
     * that the shape declares; any unknown symbol makes it invalid.
     */
    public boolean isSelfConsistent() {
        int body = 0;
        int stick = 0;
        int extra = 0;
        for (String row : rows) {
            for (int c = 0; c < row.length(); c++) {
                switch (row.charAt(c)) {
                    case 'X' -> body++;
                    case '/' -> stick++;
                    case '*' -> extra++;
                    case '#' -> { }
                    // Any other symbol, a space included, makes the shape invalid.
                    default -> {
                        return false;
                    }
                }
            }
        }

        return body == bodyPieces && stick == sticks && extra == extraPieces;
    }

    /**
     * Whether all rows share the width of the first one.
     */
    public boolean isRectangular() {
        // Throws on an empty row list, since there is no first row.
        int width = rows.get(0).length();
        for (String row : rows) {
            if (row.length() != width) {
                return false;
            }
        }

        return true;
    }
}
