// Stand-in for Minecraft's ModelBlockRenderer: a baked model is drawn as the unit cube it occupies.
package net.minecraft.client.renderer.block;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.world.level.block.state.BlockState;

public class ModelBlockRenderer {
    private static final ModelPart.Cube UNIT = new ModelPart.Cube(0F, 0F, 0F, 1F, 1F, 1F);

    /**
     * Draws one unit cube whatever the model holds, where Minecraft emits the model's baked quads.
     */
    public void renderModel(PoseStack.Pose pose, VertexConsumer consumer, BlockState state, BakedModel model,
                            float red, float green, float blue, int packedLight, int packedOverlay) {
        if (model == null) return;
        int color = 0xFF000000 | (int) (red * 255F) << 16 | (int) (green * 255F) << 8 | (int) (blue * 255F);
        UNIT.compile(pose, consumer, packedLight, packedOverlay, color);
    }
}
