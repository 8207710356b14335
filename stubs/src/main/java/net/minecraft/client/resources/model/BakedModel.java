// Stand-in for Minecraft's BakedModel.
package net.minecraft.client.resources.model;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.block.model.ItemOverrides;
import net.minecraft.world.item.ItemDisplayContext;

public interface BakedModel {
    /** The model file it was baked from, e.g. "cortescombat:models/projectile/sweeping_edge.json". */
    String source();

    /** The model to draw in this display context, after moving the pose for it; this one by default. */
    default BakedModel applyTransform(ItemDisplayContext context, PoseStack poseStack, boolean applyLeftHandTransform) {
        // Unlike NeoForge's default, leaves the pose unmoved.
        return this;
    }

    /** The overrides the game resolves against a stack before it draws the item (EMPTY for most models). */
    ItemOverrides getOverrides();
}
