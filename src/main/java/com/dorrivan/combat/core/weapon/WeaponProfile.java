package com.dorrivan.combat.core.weapon;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import java.util.Locale;
import java.util.function.Function;

/**
 * Behavioural profile of a weapon, as data.
 */
public enum WeaponProfile {

    NONE("none"),
    UNARMED("unarmed"),
    SWORD("sword"),
    AXE("axe"),
    PICKAXE("pickaxe"),
    SHOVEL("shovel"),
    MACE("mace"),
    TRIDENT("trident"),
    ROPERA("ropera"),
    HALBERD("halberd"),
    WARHAMMER("warhammer"),
    DAGGER("dagger"),
    SABRE("sabre"),
    ARCABUZ("arcabuz"),
    HOE("hoe");

    /**
     * Defined before CODEC, because the codec captures this function when the static fields
     * initialise.
     */
    private static final Function<String, DataResult<WeaponProfile>> BY_ID = id -> {
        String key = id.toLowerCase(Locale.ROOT);
        for (WeaponProfile profile : values()) {
            if (profile.id.equals(key)) {
                return DataResult.success(profile);
            }
        }
        return DataResult.error(() -> "Unknown weapon profile: " + id);
    };

    public static final Codec<WeaponProfile> CODEC = Codec.STRING.comapFlatMap(
        BY_ID,
        WeaponProfile::id
    );

    private final String id;

    WeaponProfile(String id) {
        this.id = id;
    }

    /**
     * Snake-case id used in JSON data (`"pickaxe"`).
     */
    public String id() {
        return id;
    }

    /**
     * Tag path that declares the items of this profile.
     */
    public String tagPath() {
        // For example, PICKAXE gives "profile/pickaxe".
        return "profile/" + id;
    }

    /**
     * Profile by ordinal, `null` when the ordinal is out of range.
     */
    public static WeaponProfile byOrdinal(int ordinal) {
        // Ordinals follow declaration order, so reordering or inserting constants changes what
        // stored ordinals mean.
        WeaponProfile[] all = values();
        return ordinal >= 0 && ordinal < all.length ? all[ordinal] : null;
    }

    /**
     * Whether the profile is a tool: axe, pickaxe, shovel or hoe.
     */
    public boolean isTool() {
        // Covers AXE, unlike WeaponCategory.isTool.
        return switch (this) {
            case AXE, PICKAXE, SHOVEL, HOE -> true;
            default -> false;
        };
    }
}
