// Stand-in for Minecraft's DamageEffects.
package net.minecraft.world.damagesource;

import com.mojang.serialization.Codec;

public enum DamageEffects {
    HURT("hurt"),
    THORNS("thorns"),
    DROWNING("drowning"),
    BURNING("burning"),
    POKING("poking"),
    FREEZING("freezing");

    /**
     * Unknown names throw here; Minecraft's codec returns a decode error instead.
     */
    public static final Codec<DamageEffects> CODEC = Codec.STRING.xmap(DamageEffects::byName, DamageEffects::getSerializedName);

    private final String id;

    DamageEffects(String id) {
        this.id = id;
    }

    public String getSerializedName() {
        return id;
    }

    public static DamageEffects byName(String id) {
        for (DamageEffects v : values()) if (v.id.equals(id)) return v;
        throw new IllegalArgumentException("Unknown DamageEffects: " + id);
    }
}
