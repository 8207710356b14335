package com.dorrivan.combat.core.weapon;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

/**
 * Ammunition a ranged weapon consumes per shot.
 *
 * <p>{@link #of} normalises raw values: a blank item falls back to
 * {@value #DEFAULT_ITEM}, an id without namespace gets {@code minecraft:},
 * and the count is floored at 1.</p>
 */
public record AmmoProfile(String itemId, int count) {
    public static final String DEFAULT_ITEM = "cortescombat:firestone";
    public static final int DEFAULT_COUNT = 1;

    /**
     * Shared instance returned by firestone(); the record is immutable, so sharing is harmless.
     */
    public static final AmmoProfile FIRESTONE = new AmmoProfile(DEFAULT_ITEM, DEFAULT_COUNT);

    /**
     * A missing "count" decodes as 1, but the codec applies none of the clean-up of of(), so a
     * zero or negative count passes through.
     */
    public static final Codec<AmmoProfile> CODEC = RecordCodecBuilder.create(instance -> instance.group(
        Codec.STRING.fieldOf("item").forGetter(AmmoProfile::itemId),
        Codec.INT.fieldOf("count").orElse(DEFAULT_COUNT).forGetter(AmmoProfile::count)
    ).apply(instance, AmmoProfile::new));

    public static AmmoProfile of(String rawItemId, int rawCount) {
        // Null and blank both fall back; whitespace around a real id is dropped before the
        // namespace check.
        String id = rawItemId == null || rawItemId.isBlank() ? DEFAULT_ITEM : rawItemId.trim();
        if (!id.contains(":")) {
            id = "minecraft:" + id;
        }
        // Zero or negative counts become 1, for example of("arrow", 0) gives ("minecraft:arrow",
        // 1).
        return new AmmoProfile(id, Math.max(DEFAULT_COUNT, rawCount));
    }

    public static AmmoProfile firestone() {
        return FIRESTONE;
    }
}
