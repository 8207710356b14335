// Stand-in for Minecraft's AdvancementType: the frame an advancement is shown in.
package net.minecraft.advancements;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

/**
 * Minecraft's enum also carries a chat colour and a display name for each type.
 */
public enum AdvancementType {
    TASK("task"),
    CHALLENGE("challenge"),
    GOAL("goal");

    public static final Codec<AdvancementType> CODEC = Codec.STRING.comapFlatMap(name -> {
        for (AdvancementType t : values()) if (t.name.equals(name)) return DataResult.success(t);
        return DataResult.error(() -> "Unknown advancement type " + name);
    }, AdvancementType::getSerializedName);

    private final String name;

    AdvancementType(String name) {
        this.name = name;
    }

    public String getSerializedName() { return name; }
}
