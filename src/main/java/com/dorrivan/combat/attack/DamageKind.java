package com.dorrivan.combat.attack;

/**
 * What the hit IS, decided once and read everywhere.
 *
 * Each kind says whether the hit pierces armour, wears armour twice and
 * breaks a guard.
 */
public enum DamageKind {

    /** A plain hit: no armour piercing, normal wear, does not break guard. */
    NORMAL(false, false, false),

    /** Pierces armour and breaks guard, with normal armour wear. */
    PURE(true, false, true),

    /** A fully charged axe hit: wears the armour twice and breaks guard. */
    AXE_CHARGED(false, true, true);

    /**
     * These three flags are fixed per kind and never change after construction.
     */
    private final boolean piercesArmour;
    private final boolean wearsArmourTwice;
    private final boolean breaksGuard;

    DamageKind(boolean piercesArmour, boolean wearsArmourTwice, boolean breaksGuard) {
        // The order of the constructor arguments has to match each constant's arguments: pierce,
        // wear twice, break guard.
        this.piercesArmour = piercesArmour;
        this.wearsArmourTwice = wearsArmourTwice;
        this.breaksGuard = breaksGuard;
    }

    /** Whether the hit breaks a guard. */
    public boolean breaksGuard() {
        return breaksGuard;
    }

    /** The hit goes through the armour and is not reduced on health by it. */
    public boolean piercesArmour() {
        return piercesArmour;
    }

    /** It costs the armour double its wear. */
    public boolean wearsArmourTwice() {
        return wearsArmourTwice;
    }
}
