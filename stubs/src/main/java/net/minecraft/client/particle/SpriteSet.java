// Stand-in for Minecraft's SpriteSet.
package net.minecraft.client.particle;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.util.RandomSource;

public interface SpriteSet {
    /** The frame for this point of a life: frame index * (frames - 1) / max. */
    TextureAtlasSprite get(int index, int max);

    TextureAtlasSprite get(RandomSource random);
}
