// Stand-in for Minecraft's SimpleBakedModel.
package net.minecraft.client.resources.model;

public record SimpleBakedModel(String source) implements BakedModel {
}
