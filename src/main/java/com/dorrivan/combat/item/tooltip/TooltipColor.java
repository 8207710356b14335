package com.dorrivan.combat.item.tooltip;

/**
 * The color <em>role</em> a tooltip row is painted in.
 */
public enum TooltipColor {
    /** Base attack damage row. */
    DAMAGE,
    /** Charged total-output row. */
    CHARGED,
    /** Attack-speed row. */
    SPEED,
    /** Range row. */
    RANGE,
    /** Cone-size row. */
    SIZE,
    /** Special-ability, knockback and target-count rows. */
    SPECIAL,
    /** Durability row. */
    DURABILITY,
    /** Weapon-category tag row. */
    CATEGORY,
    /** Passive mechanic note line. */
    NOTE,
    /** Durability row, once the item is fragile (≤ 20% left — see {@link WeaponTooltip}). */
    DURABILITY_LOW
}
