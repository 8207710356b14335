/*
 * Registers MobCloud entities with a renderer whose render override is empty, so the entity is
 * never drawn. getTextureLocation still returns a fixed texture path because EntityRenderer
 * requires one.
 */
package com.dorrivan.combat.client;

import com.dorrivan.combat.entity.MobCloud;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

/**
 * Renderer invisible del MobCloud: no dibuja nada.
 */
public class MobCloudRenderer extends EntityRenderer<MobCloud> {
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath(
            "cortescombat", "textures/particle/mosca.png");

    public MobCloudRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public void render(MobCloud entity, float entityYaw, float partialTick,
                       PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        // vacio: no dibuja nada
    }

    @Override
    public ResourceLocation getTextureLocation(MobCloud entity) {
        // The same location is returned for every entity, whatever its state.
        return TEXTURE;
    }
}
