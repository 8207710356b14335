/*
 * Entity renderer for the antimatter orb. Its render override leaves the pose stack and buffers
 * untouched, and the texture query returns one constant location for every orb.
 */
package com.dorrivan.combat.client;

import com.dorrivan.combat.entity.AntimatterOrb;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

/// Renderer de la antimateria: no dibuja nada por si mismo, solo expone la textura base.
/// Sprite base: textures/particle/purified_effect.png.
public class AntimatterOrbRenderer extends EntityRenderer<AntimatterOrb> {
    private static final ResourceLocation TEXTURE =
        ResourceLocation.fromNamespaceAndPath("cortescombat", "textures/particle/purified_effect.png");

    public AntimatterOrbRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    /**
     * The body is empty and does not call super, so the base renderer's own drawing, such as the
     * name tag, is skipped as well.
     */
    @Override
    public void render(AntimatterOrb entity, float entityYaw, float partialTick, PoseStack poseStack,
                       MultiBufferSource buffer, int packedLight) {
    }

    @Override
    public ResourceLocation getTextureLocation(AntimatterOrb entity) {
        // Same shared constant whatever the orb's state.
        return TEXTURE;
    }
}
