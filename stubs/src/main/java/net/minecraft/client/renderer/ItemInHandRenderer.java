// Stand-in for Minecraft's ItemInHandRenderer: the first-person hands, each drawn in its own push of one pose stack.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.client.event.RenderArmEvent;
import net.neoforged.neoforge.client.event.RenderHandEvent;
import net.neoforged.neoforge.common.NeoForge;
import org.joml.Matrix4f;
import org.joml.Vector3f;

public class ItemInHandRenderer {
    /**
     * Both hands on the one pose stack: RenderHandEvent for each hand that shows (the main hand
     * always, the off hand when it holds something), then the hand drawn. Returns each hand's final pose.
     */
    public List<String> renderHandsWithItems(float partialTick, PoseStack poseStack, MultiBufferSource.BufferSource buffers, LocalPlayer player, int light) {
        List<String> out = new ArrayList<>();
        for (InteractionHand hand : InteractionHand.values()) {
            ItemStack stack = player.getItemInHand(hand);
            boolean main = hand == InteractionHand.MAIN_HAND;
            if (!main && stack.isEmpty()) continue;
            HumanoidArm arm = main ? player.getMainArm() : player.getMainArm().getOpposite();
            String name = "hand " + (main ? "main" : "off") + " " + (stack.isEmpty() ? "arm " + arm
                    : BuiltInRegistries.ITEM.getKey(stack.getItem()).toString());
            boolean cancelled = NeoForge.EVENT_BUS.post(new RenderHandEvent(hand, poseStack, buffers, partialTick, stack)).isCanceled();
            out.add(name + (cancelled ? ": cancelled" : renderArmWithItem(player, arm, stack, poseStack, buffers)));
        }
        return out;
    }

    /** One hand: pushed, placed at its side, drawn (an empty hand is the bare arm, with RenderArmEvent), popped; its final pose. */
    private String renderArmWithItem(AbstractClientPlayer player, HumanoidArm arm, ItemStack stack, PoseStack poseStack, MultiBufferSource buffers) {
        poseStack.pushPose();
        applyItemArmTransform(poseStack, arm, 0.0F);
        String drawn = ": cancelled";
        if (!stack.isEmpty() || !NeoForge.EVENT_BUS.post(new RenderArmEvent(poseStack, buffers, player, arm)).isCanceled()) {
            Matrix4f m = poseStack.last().pose();
            Vector3f at = m.getTranslation(new Vector3f());
            Vector3f rot = m.getEulerAnglesXYZ(new Vector3f());
            drawn = String.format(Locale.ROOT, " pose at %.3f,%.3f,%.3f rot %.1f,%.1f,%.1f", at.x, at.y, at.z,
                    Math.toDegrees(rot.x), Math.toDegrees(rot.y), Math.toDegrees(rot.z));
        }
        poseStack.popPose();
        return drawn;
    }

    /** Moves the pose to the hand's side, in front of the eye (the stand-in has no equip animation). */
    private void applyItemArmTransform(PoseStack poseStack, HumanoidArm arm, float equippedProgress) {
        float side = arm == HumanoidArm.RIGHT ? 1.0F : -1.0F;
        poseStack.translate(side * 0.56F, -0.52F, -0.72F);
    }
}
