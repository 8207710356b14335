/*
 * Names the special a weapon profile can carry, and converts it to and from its lower-case string
 * id through a codec. Unknown ids are reported as decode errors rather than thrown.
 */
package com.dorrivan.combat.core.weapon;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import java.util.Locale;

/**
 * Kind of special attached to a weapon profile, as data.
 *
 * <p>NONE means the weapon has no special.</p>
 */
public enum SpecialType {

    NONE("none"),
    MULTI_HIT("multi_hit"),
    PARRY("parry"),
    SLAM("slam"),
    SHOVE("shove"),
    LUNGE("lunge"),
    SWEEP("sweep"),
    THROW("throw"),
    FUSEE("fusee");

    public static final Codec<SpecialType> CODEC = Codec.STRING.comapFlatMap(
        SpecialType::byId,
        SpecialType::id
    );

    private final String id;

    SpecialType(String id) {
        this.id = id;
    }

    public String id() {
        return id;
    }

    /**
     * Input is lower-cased with the root locale, so "SLAM" matches slam. The loop returns the
     * first match, and the error message keeps the caller's original spelling.
     */
    private static DataResult<SpecialType> byId(String id) {
        String key = id.toLowerCase(Locale.ROOT);
        for (SpecialType type : values()) {
            if (type.id.equals(key)) {
                return DataResult.success(type);
            }
        }

        return DataResult.error(() -> "Unknown special type: " + id);
    }

    public boolean isPresent() {
        return this != NONE;
    }
}
