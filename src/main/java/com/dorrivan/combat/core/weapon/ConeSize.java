package com.dorrivan.combat.core.weapon;

import java.util.Locale;

/**
 * Size class of an attack cone, by its horizontal angle in degrees.
 *
 * <ul>
 *   <li>{@link #VERY_SMALL} — below 20.</li>
 *   <li>{@link #SMALL} — below 29.</li>
 *   <li>{@link #MEDIUM} — below 37.5.</li>
 *   <li>{@link #WIDE} — below 50.</li>
 *   <li>{@link #VERY_WIDE} — below 65.</li>
 *   <li>{@link #MAXIMUM} — 65+.</li>
 * </ul>
 */
public enum ConeSize {

    VERY_SMALL("very_small"),
    SMALL("small"),
    MEDIUM("medium"),
    WIDE("wide"),
    VERY_WIDE("very_wide"),
    MAXIMUM("maximum");

    /**
     * Upper bounds are exclusive: exactly 20 is SMALL, exactly 65 is MAXIMUM.
     */
    private static final float VERY_SMALL_UNTIL = 20.0F;
    private static final float SMALL_UNTIL = 29.0F;
    private static final float MEDIUM_UNTIL = 37.5F;
    private static final float WIDE_UNTIL = 50.0F;
    private static final float VERY_WIDE_UNTIL = 65.0F;

    private final String id;

    ConeSize(String id) {
        this.id = id;
    }

    public String id() {
        return id;
    }

    /**
     * Size a cone of `horizontalDegrees` falls into. A `NaN` angle counts
     * as {@link #VERY_SMALL}.
     */
    public static ConeSize forAngle(float horizontalDegrees) {
        // The NaN check is needed because every comparison with NaN is false, which would
        // otherwise fall through to MAXIMUM.
        if (Float.isNaN(horizontalDegrees) || horizontalDegrees < VERY_SMALL_UNTIL) {
            return VERY_SMALL;
        }
        // Checks run in rising order, so each one only needs the upper bound; reordering them
        // breaks the classes.
        if (horizontalDegrees < SMALL_UNTIL) {
            return SMALL;
        }
        if (horizontalDegrees < MEDIUM_UNTIL) {
            return MEDIUM;
        }
        if (horizontalDegrees < WIDE_UNTIL) {
            return WIDE;
        }
        if (horizontalDegrees < VERY_WIDE_UNTIL) {
            return VERY_WIDE;
        }
        return MAXIMUM;
    }

    /**
     * Parse an id against {@link #id()}, case-insensitively, throwing on
     * anything unknown.
     */
    public static ConeSize byId(String id) {
        // A null id throws a NullPointerException here rather than the IllegalArgumentException
        // below.
        String key = id.toLowerCase(Locale.ROOT);
        for (ConeSize size : values()) {
            if (size.id.equals(key)) {
                return size;
            }
        }
        throw new IllegalArgumentException("Unknown cone size: " + id);
    }
}
