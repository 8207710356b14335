package com.dorrivan.combat.mixin;

import com.dorrivan.combat.CortesCombat;
import com.dorrivan.combat.client.DamageFlash;
import com.dorrivan.combat.client.HealthFlashBuffer;
import com.dorrivan.combat.client.VertexBounds;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * Recortarle la barra de vida AL COLOR, no a la geometria.
 *
 * Se recorre el modelo con un contador que no escribe a ningun lado, se calcula a que altura cae el
 * corte segun la vida, y el modelo se dibuja a traves de {@link HealthFlashBuffer}.
 */
@Mixin(LivingEntityRenderer.class)
public class LivingEntityRenderMixin {

    @Redirect(
            method = "render(Lnet/minecraft/world/entity/LivingEntity;FFLcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/MultiBufferSource;I)V",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/client/model/EntityModel;renderToBuffer(Lcom/mojang/blaze3d/vertex/PoseStack;Lcom/mojang/blaze3d/vertex/VertexConsumer;III)V")
    )
    private void cortescombat$healthBar(EntityModel<?> model, PoseStack poseStack, VertexConsumer realConsumer,
                                        int light, int overlay, int color,
                                        LivingEntity entity, float entityYaw, float partialTicks) {
        VertexConsumer consumer = realConsumer;
        // En los primeros ticks del golpe destella el cuerpo entero, sin corte.
        boolean wholeBody = entity.hurtTime > 7;
        if (entity.hurtTime > 0 && !wholeBody) {
            // Primera pasada solo para medir la altura del modelo.
            VertexBounds bounds = new VertexBounds();
            // This pass only measures. VertexBounds receives the vertices and draws nothing, so
            // the model is traversed twice in these frames.
            model.renderToBuffer(poseStack, bounds, light, overlay, color);
            // Empty or flat geometry gives no valid range. In that case the normal consumer is
            // kept, with no cut.
            if (bounds.maxY() > bounds.minY()) {
                // The cut height is taken from the measured Y range and the health ratio. The
                // exact value is left to barCut.
                float cut = DamageFlash.barCut(bounds.minY(), bounds.maxY(),
                        entity.getHealth(), entity.getMaxHealth());
                // Logs once per hit, on the first tick with a bar, not on every frame.
                if (entity.hurtTime == 7) {
                    CortesCombat.LOGGER.info("[flash/bar] vida={}/{} Y=[{},{}] corte={}",
                            entity.getHealth(), entity.getMaxHealth(),
                            bounds.minY(), bounds.maxY(), cut);
                }
                // The buffer gets the cut and NO_OVERLAY, so it can colour the vertices
                // differently on each side of the cut.
                consumer = new HealthFlashBuffer(realConsumer, cut, OverlayTexture.NO_OVERLAY);
            }
        }
        // Always runs, with or without the wrapper, so the model is never left undrawn.
        model.renderToBuffer(poseStack, consumer, light, overlay, color);
    }
}
