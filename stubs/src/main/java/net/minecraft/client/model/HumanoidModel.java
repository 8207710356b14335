// Stand-in for Minecraft's HumanoidModel.
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.util.Mth;

public class HumanoidModel<T extends net.minecraft.world.entity.LivingEntity> extends EntityModel<T> {
    protected static final float DEG = (float) (Math.PI / 180.0);

    public final ModelPart head;
    public final ModelPart hat;
    public final ModelPart body;
    public final ModelPart rightArm;
    public final ModelPart leftArm;
    public final ModelPart rightLeg;
    public final ModelPart leftLeg;

    public HumanoidModel(ModelPart root) {
        this.head = root.getChild("head");
        this.hat = root.getChild("hat");
        this.body = root.getChild("body");
        this.rightArm = root.getChild("right_arm");
        this.leftArm = root.getChild("left_arm");
        this.rightLeg = root.getChild("right_leg");
        this.leftLeg = root.getChild("left_leg");
    }

    /** The parts of a humanoid of 32 pixels: head and hat, body, arms and legs, with their pivots. */
    public static Map<String, ModelPart> createMesh() {
        Map<String, ModelPart> parts = new LinkedHashMap<>();
        parts.put("head", part(0, 0, 0, box(-4, -8, -4, 4, 0, 4)));
        parts.put("hat", part(0, 0, 0, box(-4.5F, -8.5F, -4.5F, 4.5F, 0.5F, 4.5F)));
        parts.put("body", part(0, 0, 0, box(-4, 0, -2, 4, 12, 2)));
        parts.put("right_arm", part(-5, 2, 0, box(-3, -2, -2, 1, 10, 2)));
        parts.put("left_arm", part(5, 2, 0, box(-1, -2, -2, 3, 10, 2)));
        parts.put("right_leg", part(-1.9F, 12, 0, box(-2, 0, -2, 2, 12, 2)));
        parts.put("left_leg", part(1.9F, 12, 0, box(-2, 0, -2, 2, 12, 2)));
        return parts;
    }

    public static ModelPart createRoot() {
        return new ModelPart(List.of(), createMesh());
    }

    protected static ModelPart.Cube box(float x0, float y0, float z0, float x1, float y1, float z1) {
        return new ModelPart.Cube(x0, y0, z0, x1, y1, z1);
    }

    protected static ModelPart part(float x, float y, float z, ModelPart.Cube cube) {
        ModelPart part = new ModelPart(List.of(cube), Map.of());
        part.setPos(x, y, z);
        return part;
    }

    /**
     * Head follows the look; arms and legs swing against each other with the walk; an arm swing
     * (attackTime above 0) lifts the right arm and turns the body with it.
     */
    @Override
    public void setupAnim(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        head.yRot = netHeadYaw * DEG;
        head.xRot = headPitch * DEG;
        hat.copyFrom(head);
        body.yRot = 0.0F;
        float walk = Mth.cos(limbSwing) * limbSwingAmount;
        rightArm.setRotation(walk, 0.0F, 0.0F);
        leftArm.setRotation(-walk, 0.0F, 0.0F);
        rightLeg.setRotation(-walk * 1.4F, 0.0F, 0.0F);
        leftLeg.setRotation(walk * 1.4F, 0.0F, 0.0F);
        if (attackTime > 0.0F) {
            float swing = Mth.sin(attackTime * (float) Math.PI);
            body.yRot = swing * 0.2F;
            rightArm.xRot -= swing * 1.2F;
            rightArm.yRot += body.yRot;
        }
    }

    protected Iterable<ModelPart> headParts() {
        return List.of(head);
    }

    protected Iterable<ModelPart> bodyParts() {
        return List.of(body, rightArm, leftArm, rightLeg, leftLeg, hat);
    }

    @Override
    public void renderToBuffer(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay, int color) {
        for (ModelPart part : headParts()) part.render(poseStack, buffer, packedLight, packedOverlay, color);
        for (ModelPart part : bodyParts()) part.render(poseStack, buffer, packedLight, packedOverlay, color);
    }
}
