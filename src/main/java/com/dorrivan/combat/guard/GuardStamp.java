package com.dorrivan.combat.guard;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

/**
 * The last charged block this player absorbed: the tick, the attacker's
 * entity id and the defender's entity id. Separates several hits of one
 * volley from separate hits.
 */
public record GuardStamp(long tick, int attacker, int target) {

    /** No block yet: its tick matches no game time. */
    public static final GuardStamp NONE = new GuardStamp(Long.MIN_VALUE, 0, 0);

    public static final Codec<GuardStamp> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.LONG.fieldOf("tick").forGetter(GuardStamp::tick),
            Codec.INT.fieldOf("attacker").forGetter(GuardStamp::attacker),
            Codec.INT.fieldOf("target").forGetter(GuardStamp::target)
    ).apply(i, GuardStamp::new));

    /**
     * Whether the block is charged: always, unless it has the same tick,
     * the same attacker and the same defender as this stamp.
     */
    public boolean shouldCharge(long tick, int attacker, int target) {
        // A single difference in tick, attacker or defender charges the block; only an exact match
        // of all three skips it.
        return this.tick != tick || this.attacker != attacker || this.target != target;
    }

    /** The stamp for a block charged now. */
    public GuardStamp charged(long tick, int attacker, int target) {
        // The receiving stamp plays no part; the result depends only on the arguments.
        return new GuardStamp(tick, attacker, target);
    }
}
