// Stand-in for Minecraft's DeathMessageType.
package net.minecraft.world.damagesource;

import com.mojang.serialization.Codec;

public enum DeathMessageType {
    DEFAULT("default"),
    FALL_VARIANTS("fall_variants"),
    INTENTIONAL_GAME_DESIGN("intentional_game_design");

    /**
     * Unknown names throw here; Minecraft's codec returns a decode error instead.
     */
    public static final Codec<DeathMessageType> CODEC = Codec.STRING.xmap(DeathMessageType::byName, DeathMessageType::getSerializedName);

    private final String id;

    DeathMessageType(String id) {
        this.id = id;
    }

    public String getSerializedName() {
        return id;
    }

    public static DeathMessageType byName(String id) {
        for (DeathMessageType v : values()) if (v.id.equals(id)) return v;
        throw new IllegalArgumentException("Unknown DeathMessageType: " + id);
    }
}
