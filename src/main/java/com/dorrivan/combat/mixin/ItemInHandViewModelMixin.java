package com.dorrivan.combat.mixin;

import com.dorrivan.combat.client.ItemViewModel;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.world.entity.HumanoidArm;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Pose de mano en primera persona: el perfil del arma se aplica cuando vanilla ya puso el item
 * en la mano, dentro del push/pop de esa mano.
 */
@Mixin(ItemInHandRenderer.class)
public class ItemInHandViewModelMixin {

    /**
     * At TAIL the pose stands at the hand, so the profile's rotations turn around the hand and not
     * the eye; the pop that follows keeps them off the other hand.
     */
    @Inject(method = "applyItemArmTransform", at = @At("TAIL"))
    private void cortescombat$viewModel(PoseStack poseStack, HumanoidArm arm, float equippedProgress, CallbackInfo ci) {
        // The client tests read this counter. It grows on every call, whatever the profile then
        // does.
        ItemViewModel.FRAMES.incrementAndGet();
        // The arm tells applyInHand which hand's pose it is changing, so each hand gets its own
        // profile pose.
        ItemViewModel.applyInHand(poseStack, arm);
    }
}
