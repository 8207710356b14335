// Stand-in for Minecraft's LivingEntityRenderer.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.entity.LivingEntity;

public abstract class LivingEntityRenderer<T extends net.minecraft.world.entity.LivingEntity,M extends net.minecraft.client.model.EntityModel<T>> extends EntityRenderer<T> {
    protected M model;

    protected LivingEntityRenderer(EntityRendererProvider.Context context, M model, float shadowRadius) {
        super(context);
        this.model = model;
        this.shadowRadius = shadowRadius;
    }

    public M getModel() {
        return model;
    }

    /**
     * Turns to the entity's yaw, flips the model (built y-down, 24 pixels to the feet) onto the
     * ground, poses it and draws it with the hurt overlay.
     */
    @Override
    public void render(T entity, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        poseStack.pushPose();
        this.model.attackTime = entity.getAttackAnim(partialTicks);
        // Uses the yaw passed in, where Minecraft turns the model by the entity's interpolated
        // body rotation.
        poseStack.mulPose(Axis.YP.rotationDegrees(180.0F - entityYaw));
        poseStack.scale(-1.0F, -1.0F, 1.0F);
        poseStack.translate(0.0F, -1.5F, 0.0F);
        float ageInTicks = entity.tickCount + partialTicks;
        this.model.prepareMobModel(entity, 0.0F, 0.0F, partialTicks);
        // Limb swing and head yaw stay zero, where Minecraft feeds in the walk animation and the
        // head's turn relative to the body.
        this.model.setupAnim(entity, 0.0F, 0.0F, ageInTicks, 0.0F, entity.getXRot());
        int overlay = getOverlayCoords(entity, getWhiteOverlayProgress(entity, partialTicks));
        VertexConsumer consumer = buffer.getBuffer(RenderType.entityCutoutNoCull(getTextureLocation(entity)));
        // No render layers such as armour or held items, and no RenderLivingEvent before or after,
        // unlike Minecraft.
        this.model.renderToBuffer(poseStack, consumer, packedLight, overlay, -1);
        poseStack.popPose();
        super.render(entity, entityYaw, partialTicks, poseStack, buffer, packedLight);
    }

    /** Red while hurt or dying, with the white flash in the column. */
    protected static int getOverlayCoords(LivingEntity entity, float u) {
        return OverlayTexture.pack(OverlayTexture.u(u), OverlayTexture.v(entity.hurtTime > 0 || entity.isDeadOrDying()));
    }

    protected float getWhiteOverlayProgress(T entity, float partialTicks) {
        return 0.0F;
    }
}
