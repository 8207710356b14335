// Stand-in for Minecraft's Sheets.
package net.minecraft.client.renderer;

import net.minecraft.resources.ResourceLocation;

public class Sheets {
    public static final ResourceLocation BLOCKS_ATLAS = ResourceLocation.withDefaultNamespace("textures/atlas/blocks.png");

    public static RenderType translucentItemSheet() {
        return RenderType.itemEntityTranslucentCull(BLOCKS_ATLAS);
    }
}
