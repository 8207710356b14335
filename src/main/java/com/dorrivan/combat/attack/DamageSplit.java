package com.dorrivan.combat.attack;

import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.CombatRules;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;

/**
 * What a hit actually cost, split into three buckets: what was dealt, what the armour took and
 * what other effects took.
 */
public record DamageSplit(float dealt, float armour, float effect, boolean pierced) {

    // One index space for the buckets, shared by amounts() and colours().

    public static final int DEALT  = 0;
    /**
     * These indices must match the element order in amounts() and colours(); reordering one
     * without the others mismatches amounts and colours.
     */
    public static final int ARMOUR = 1;
    public static final int EFFECT = 2;
    public static final int BUCKETS = 3;

    /** The view of a hit that cost nothing. */
    public static final DamageSplit NONE = new DamageSplit(0f, 0f, 0f, false);

    /** This split in {@link #DEALT}/{@link #ARMOUR}/{@link #EFFECT} order. */
    public float[] amounts() {
        return new float[] { dealt, armour, effect };
    }

    /** The colour of each bucket, indexed like {@link #amounts()}. */
    public int[] colours() {
        return new int[] {
                pierced ? 0xF2F2F2 : 0xE11B1B, // white for armour-piercing hits, red otherwise
                0x4A7FE0,
                0x9A9A9A
        };
    }

    /** The three buckets summed. */
    public float raw() {
        return dealt + armour + effect;
    }

    /**
     * Resolves one hit's split.
     *
     * <p>The armour bucket is {@code amount} minus the damage after armour absorption; it stays
     * zero for damage that bypasses armour. When the target survived ({@code healthAfter > 0}),
     * the dealt bucket is the health actually lost, capped at the damage after armour, and the
     * remainder goes to the effect bucket.
     *
     * @param healthBefore the target's health before the hit
     * @param healthAfter  the target's health after the hit
     */
    public static DamageSplit of(LivingEntity subject, DamageSource source, float amount, float healthBefore, float healthAfter) {
        // Written as a negated comparison so a NaN amount also returns NONE, along with zero and
        // negative amounts.
        if (!(amount > 0f)) {
            return NONE;
        }

        boolean pierced = source.is(DamageTypeTags.BYPASSES_ARMOR);
        float afterArmour;
        if (pierced) {
            afterArmour = amount;
        } else {
            float armourPoints = (float) subject.getAttributeValue(Attributes.ARMOR);
            float toughness = (float) subject.getAttributeValue(Attributes.ARMOR_TOUGHNESS);
            afterArmour = CombatRules.getDamageAfterAbsorb(subject, amount, source, armourPoints, toughness);
        }
        // Clamped at zero in case absorption ever reports more than the incoming amount.
        float armour = Math.max(0f, amount - afterArmour);

        // A killed target has no meaningful health delta; everything past the armour counts as dealt.
        float effect;
        float dealt;
        // Negated so a NaN health after the hit is handled like a kill.
        if (!(healthAfter > 0f)) {
            dealt = afterArmour;
            effect = 0f;
        } else {
            // Example: 10 after armour on a target going from 20 to 14 health gives 6 dealt and 4
            // effect. A health gain clamps dealt to 0 and sends all 10 to effect.
            dealt = Math.max(0f, Math.min(afterArmour, healthBefore - healthAfter));
            effect = Math.max(0f, afterArmour - dealt);
        }
        return new DamageSplit(dealt, armour, effect, pierced);
    }
}
