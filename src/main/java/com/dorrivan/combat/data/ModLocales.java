package com.dorrivan.combat.data;

import java.util.ArrayList;
import java.util.List;

/**
 * The locales this mod ships and datagen translates for, kept in one place.
 */
public final class ModLocales {

    /** Source language. */
    public static final String ENGLISH = "en_us";

    /** Spanish regional variants. */
    public static final List<String> SPANISH = List.of(
            "es_es", "es_mx", "es_ar", "es_cl", "es_ec", "es_uy", "es_ve");

    /** English first, then the Spanish variants. */
    public static final List<String> ALL = List.copyOf(combined());

    private static List<String> combined() {
        // The capacity is set to the Spanish variants plus one for English, so the list never has
        // to resize.
        List<String> all = new ArrayList<>(SPANISH.size() + 1);
        all.add(ENGLISH);
        all.addAll(SPANISH);
        return all;
    }

    /**
     * This is a constant holder with no instances.
     */
    private ModLocales() {
    }
}
