package com.dorrivan.combat.item;

import com.dorrivan.combat.attack.AttackTiming;
import com.dorrivan.combat.special.ArcabuzShot;

/**
 * Numbers and the shot formula for the arcabuz.
 */
public final class ArcabuzStats {
    /**
     * Player attack speed the offset is computed against.
     */
    public static final float PLAYER_BASE_ATTACK_SPEED = 4.0F;

    private ArcabuzStats() {
    }

    /** Attack damage passed to the sword attributes. */
    public static final float DAMAGE = 5.0F;

    /** Attack speed offset passed to the sword attributes. */
    public static final float SPEED_OFFSET = -2.6F;

    /**
     * The attack speed this offset resolves to for a player.
     */
    public static final float ATTACK_SPEED = PLAYER_BASE_ATTACK_SPEED + SPEED_OFFSET;

    /** A player's hit. */
    public static final float ATTACK_DAMAGE = 6.0F;

    /**
     * The cooldown in ticks, from {@link AttackTiming} at {@link #ATTACK_SPEED}.
     */
    public static final int ATTACK_INTERVAL = AttackTiming.ticksFor(ATTACK_SPEED);

    /** Item durability. */
    public static final int USES = 250;

    /** Enchantability. */
    public static final int ENCHANTMENT_VALUE = 1;

    /** The arcabuz tier's damage bonus. */
    public static final class ArcabuzTierBonus {
        public static final float ZERO = 0.0F;

        private ArcabuzTierBonus() {
        }
    }

    /**
     * Shot damage for the item's {@link #ATTACK_DAMAGE}, per {@link ArcabuzShot#damageFor}.
     */
    public static float shotDamage() {
        return ArcabuzShot.damageFor(ATTACK_DAMAGE);
    }

    /**
     * The highest shot damage for the item's {@link #ATTACK_DAMAGE}, per
     * {@link ArcabuzShot#maximumDamage}.
     */
    public static float maximumShotDamage() {
        return ArcabuzShot.maximumDamage(ATTACK_DAMAGE);
    }
}
