// Stand-in for Minecraft's DamageScaling.
package net.minecraft.world.damagesource;

import com.mojang.serialization.Codec;

public enum DamageScaling {
    NEVER("never"),
    WHEN_CAUSED_BY_LIVING_NON_PLAYER("when_caused_by_living_non_player"),
    ALWAYS("always");

    /**
     * Unknown names throw here; Minecraft's codec returns a decode error instead.
     */
    public static final Codec<DamageScaling> CODEC = Codec.STRING.xmap(DamageScaling::byName, DamageScaling::getSerializedName);

    private final String id;

    DamageScaling(String id) {
        this.id = id;
    }

    public String getSerializedName() {
        return id;
    }

    public static DamageScaling byName(String id) {
        for (DamageScaling v : values()) if (v.id.equals(id)) return v;
        throw new IllegalArgumentException("Unknown DamageScaling: " + id);
    }
}
