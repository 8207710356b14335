/*
 * Draws each slash wave as a standalone baked model turned to face its velocity and sized by its
 * enchant level. The model is registered through onRegisterAdditional, onBakingCompleted logs
 * whether it baked or fell back to the missing model, and render fetches it from the model manager
 * every frame. render builds a pushed transform from SlashWaveModel's yaw, pitch and scale, draws
 * through the translucent item sheet, then pops before the base render runs.
 */
package com.dorrivan.combat.client;

import com.dorrivan.combat.CortesCombat;
import com.dorrivan.combat.entity.SlashWave;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.Sheets;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.ModelEvent;

public class SlashWaveRenderer extends EntityRenderer<SlashWave> {
    private static final ResourceLocation TEXTURE =
            ResourceLocation.fromNamespaceAndPath("cortescombat", "projectile/slash");
    public static final ModelResourceLocation MODEL = ModelResourceLocation.standalone(
            ResourceLocation.fromNamespaceAndPath("cortescombat", "projectile/sweeping_edge"));

    public SlashWaveRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    public static void onRegisterAdditional(ModelEvent.RegisterAdditional event) {
        event.register(MODEL);
    }

    public static void onBakingCompleted(ModelEvent.BakingCompleted event) {
        BakedModel baked = event.getModelManager().getModel(MODEL);
        // An identity comparison with the manager's missing model tells whether the lookup found a
        // real baked model.
        boolean missing = baked == event.getModelManager().getMissingModel();
        CortesCombat.LOGGER.info("[onda] modelo={} horneado={}", MODEL, !missing);
    }

    @Override
    public ResourceLocation getTextureLocation(SlashWave entity) {
        return TEXTURE;
    }

    @Override
    public void render(SlashWave entity, float entityYaw, float partialTick, PoseStack pose,
                       MultiBufferSource buffers, int packedLight) {
        Vec3 v = entity.getDeltaMovement();
        double horizontal = SlashWaveModel.horizontal(v.x, v.z);
        float scale = (float) SlashWaveModel.scale(entity.enchantLevel());

        // Pose stack transforms reach vertices in reverse order: the model is centered first, then
        // scaled, pitched and finally yawed, so rotation and scale act around its center.
        pose.pushPose();
        pose.mulPose(Axis.YP.rotationDegrees(SlashWaveModel.yawDegrees(v.x, v.z)));
        pose.mulPose(Axis.XP.rotationDegrees(SlashWaveModel.pitchDegrees(v.y, horizontal)));
        pose.scale(scale, scale, scale);
        // Centrar el cubo para que gire sobre su centro.
        pose.translate(-SlashWaveModel.CENTER_X, -SlashWaveModel.CENTER_Y, -SlashWaveModel.CENTER_Z);

        BakedModel model = Minecraft.getInstance().getModelManager().getModel(MODEL);
        // A null block state and a white 1,1,1 tint draw the model in its own colours at the
        // entity's packed light.
        Minecraft.getInstance().getBlockRenderer().getModelRenderer()
                .renderModel(pose.last(), buffers.getBuffer(Sheets.translucentItemSheet()),
                        null, model, 1.0F, 1.0F, 1.0F, packedLight, OverlayTexture.NO_OVERLAY);

        // Popped before super.render so the base renderer's own drawing does not inherit the
        // wave's rotation and scale.
        pose.popPose();
        super.render(entity, entityYaw, partialTick, pose, buffers, packedLight);
    }
}
