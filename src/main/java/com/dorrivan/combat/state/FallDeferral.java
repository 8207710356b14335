package com.dorrivan.combat.state;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

/**
 * Deferred fall damage: the amount, the tick it is due and whether it is being applied.
 */
public record FallDeferral(float damage, long dueTick, boolean applying) {

    public static final FallDeferral NONE = new FallDeferral(0f, 0L, false);

    /**
     * Every field is optional, so absent fields decode to the values of NONE.
     */
    public static final Codec<FallDeferral> CODEC = RecordCodecBuilder.create(inst -> inst.group(
            Codec.FLOAT.optionalFieldOf("damage", 0f).forGetter(FallDeferral::damage),
            Codec.LONG.optionalFieldOf("due_tick", 0L).forGetter(FallDeferral::dueTick),
            Codec.BOOL.optionalFieldOf("applying", false).forGetter(FallDeferral::applying)
    ).apply(inst, FallDeferral::new));

    /** There is deferred damage and it is not being applied yet. */
    public boolean pending() {
        // While applying is set, positive damage no longer counts as pending.
        return !applying && damage > 0f;
    }
}
