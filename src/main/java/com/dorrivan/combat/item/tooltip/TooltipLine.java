package com.dorrivan.combat.item.tooltip;

import java.util.List;

/**
 * One description line of the weapon sheet — a translation key plus the values to fill it and the color role
 * to paint it in.
 */
public record TooltipLine(String key, List<String> args, TooltipColor color) {

    /** Keeps an immutable copy of the arguments. */
    public TooltipLine {
        // List.copyOf rejects a null list or null elements. It also means later changes to the
        // caller's list do not reach this row.
        args = List.copyOf(args);
    }

    /** An arg-less row. */
    public static TooltipLine plain(String key, TooltipColor color) {
        return new TooltipLine(key, List.of(), color);
    }

    /** A single-slot row. */
    public static TooltipLine of(String key, String value, TooltipColor color) {
        return new TooltipLine(key, List.of(value), color);
    }

    /** A two-slot row. */
    public static TooltipLine of(String key, String first, String second, TooltipColor color) {
        return new TooltipLine(key, List.of(first, second), color);
    }
}
