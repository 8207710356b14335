// Stand-in for Minecraft's ThrownItemRenderer.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.Sheets;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

/** Draws the entity's item as a flat square facing the camera, scaled. */
public class ThrownItemRenderer<T extends net.minecraft.world.entity.Entity & net.minecraft.world.entity.projectile.ItemSupplier> extends EntityRenderer<T> {
    private static final ModelPart.Cube FLAT = new ModelPart.Cube(-8F, -8F, 0F, 8F, 8F, 0F);
    private final float scale;
    private final boolean fullBright;

    public ThrownItemRenderer(EntityRendererProvider.Context context, float scale, boolean fullBright) {
        super(context);
        this.scale = scale;
        this.fullBright = fullBright;
    }

    public ThrownItemRenderer(EntityRendererProvider.Context context) {
        this(context, 1.0F, false);
    }

    @Override
    public void render(T entity, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        // Draws a fixed flat square at half the scale; the game draws the entity's item stack at
        // full scale and skips it for two ticks near the camera.
        poseStack.pushPose();
        poseStack.scale(scale * 0.5F, scale * 0.5F, scale * 0.5F);
        poseStack.mulPose(entityRenderDispatcher.cameraOrientation());
        int light = fullBright ? 0xF000F0 : packedLight;
        FLAT.compile(poseStack.last(), buffer.getBuffer(Sheets.translucentItemSheet()), light, OverlayTexture.NO_OVERLAY, -1);
        poseStack.popPose();
        super.render(entity, entityYaw, partialTicks, poseStack, buffer, packedLight);
    }

    @Override
    public ResourceLocation getTextureLocation(T entity) {
        return Sheets.BLOCKS_ATLAS;
    }
}
