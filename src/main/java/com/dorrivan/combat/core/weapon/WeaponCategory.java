/*
 * Sorts a weapon into one combat category by checking its traits in a fixed order, so the first
 * matching rule wins. The order is shot cone, then unarmed, then tool profiles, then reach and
 * interval thresholds, with MEDIUM as the fallback.
 */
package com.dorrivan.combat.core.weapon;

/**
 * Combat category of a weapon, derived from its profile, reach and attack
 * interval.
 */
public enum WeaponCategory {

    RANGED("ranged"),
    TOOL("tool"),
    LONG("long"),
    HEAVY("heavy"),
    SHORT("short"),
    MEDIUM("medium"),
    NATURAL("natural");

    /**
     * Minimum reach of a long weapon.
     */
    public static final float LONG_REACH = 5.0F;
    public static final float SHORT_REACH = 3.0F;
    public static final int HEAVY_TICKS = 19;
    public static final float HEAVY_REACH = 3.4F;

    private final String id;

    WeaponCategory(String id) {
        this.id = id;
    }

    public String id() {
        return id;
    }

    public static WeaponCategory forWeapon(
        WeaponProfile profile,
        ReachProfile reach,
        int intervalTicks,
        boolean hasShotCone
    ) {
        if (hasShotCone) {
            return RANGED;
        }

        if (profile == WeaponProfile.UNARMED) {
            return NATURAL;
        }

        if (isTool(profile)) {
            return TOOL;
        }

        if (reach != null && reach.distance() >= LONG_REACH) {
            return LONG;
        }

        // A 20-tick interval with 3.5 reach is HEAVY, but 5.0 reach would already have returned
        // LONG. A null reach skips all three reach rules and lands on MEDIUM.
        if (intervalTicks >= HEAVY_TICKS
            && reach != null
            && reach.distance() >= HEAVY_REACH) {
            return HEAVY;
        }

        if (reach != null && reach.distance() < SHORT_REACH) {
            return SHORT;
        }

        return MEDIUM;
    }

    /**
     * Axe is not counted here, unlike in WeaponProfile.isTool, so an axe falls through to the
     * reach and interval rules.
     */
    public static boolean isTool(WeaponProfile profile) {
        return profile == WeaponProfile.PICKAXE
            || profile == WeaponProfile.SHOVEL
            || profile == WeaponProfile.HOE;
    }
}
