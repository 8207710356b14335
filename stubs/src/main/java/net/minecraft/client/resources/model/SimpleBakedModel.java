// Stand-in for Minecraft's SimpleBakedModel.
package net.minecraft.client.resources.model;

import net.minecraft.client.renderer.block.model.ItemOverrides;

public record SimpleBakedModel(String source, ItemOverrides overrides) implements BakedModel {
    public SimpleBakedModel(String source) {
        this(source, ItemOverrides.EMPTY);
    }

    @Override
    public ItemOverrides getOverrides() {
        return overrides;
    }
}
