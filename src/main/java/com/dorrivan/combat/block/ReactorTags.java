package com.dorrivan.combat.block;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;

/**
 * Etiquetas de bloque que consulta el reactor:
 *  - powerable: bloques que el reactor alimenta.
 *  - switch: bloques que el reactor trata como interruptores.
 */
public final class ReactorTags {
    /**
     * Blocks that the scan notifies and that placement checks.
     */
    public static final TagKey<Block> POWERABLE = TagKey.create(Registries.BLOCK,
            ResourceLocation.fromNamespaceAndPath("cortescombat", "reactor_powerable"));
    /**
     * Blocks the reactor treats as switches. Nothing in these files reads this tag.
     */
    public static final TagKey<Block> SWITCH = TagKey.create(Registries.BLOCK,
            ResourceLocation.fromNamespaceAndPath("cortescombat", "reactor_switch"));

    private ReactorTags() {
    }
}
