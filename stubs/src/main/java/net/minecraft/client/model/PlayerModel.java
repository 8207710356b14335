// Stand-in for Minecraft's PlayerModel.
package net.minecraft.client.model;

import java.util.List;
import java.util.Map;
import net.minecraft.client.model.geom.ModelPart;

public class PlayerModel<T extends net.minecraft.world.entity.LivingEntity> extends HumanoidModel<T> {
    public final ModelPart leftSleeve;
    public final ModelPart rightSleeve;
    public final ModelPart leftPants;
    public final ModelPart rightPants;
    public final ModelPart jacket;
    private final boolean slim;

    public PlayerModel(ModelPart root, boolean slim) {
        super(root);
        this.slim = slim;
        this.leftSleeve = root.getChild("left_sleeve");
        this.rightSleeve = root.getChild("right_sleeve");
        this.leftPants = root.getChild("left_pants");
        this.rightPants = root.getChild("right_pants");
        this.jacket = root.getChild("jacket");
    }

    /** A humanoid with the outer layer: sleeves, pants and jacket half a pixel over the limbs and body. */
    public static ModelPart createRoot(boolean slim) {
        Map<String, ModelPart> parts = new java.util.LinkedHashMap<>(createMesh());
        float armWidth = slim ? 3 : 4;
        parts.put("right_arm", part(-5, 2, 0, box(-armWidth + 1, -2, -2, 1, 10, 2)));
        parts.put("left_arm", part(5, 2, 0, box(-1, -2, -2, armWidth - 1, 10, 2)));
        parts.put("right_sleeve", part(-5, 2, 0, box(-armWidth + 0.75F, -2.25F, -2.25F, 1.25F, 10.25F, 2.25F)));
        parts.put("left_sleeve", part(5, 2, 0, box(-1.25F, -2.25F, -2.25F, armWidth - 0.75F, 10.25F, 2.25F)));
        parts.put("right_pants", part(-1.9F, 12, 0, box(-2.25F, -0.25F, -2.25F, 2.25F, 12.25F, 2.25F)));
        parts.put("left_pants", part(1.9F, 12, 0, box(-2.25F, -0.25F, -2.25F, 2.25F, 12.25F, 2.25F)));
        parts.put("jacket", part(0, 0, 0, box(-4.25F, -0.25F, -2.25F, 4.25F, 12.25F, 2.25F)));
        return new ModelPart(List.of(), parts);
    }

    public boolean isSlim() {
        return slim;
    }

    /** The humanoid pose, then each outer layer follows the part it covers. */
    @Override
    public void setupAnim(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        super.setupAnim(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
        this.leftPants.copyFrom(this.leftLeg);
        this.rightPants.copyFrom(this.rightLeg);
        this.leftSleeve.copyFrom(this.leftArm);
        this.rightSleeve.copyFrom(this.rightArm);
        this.jacket.copyFrom(this.body);
    }

    @Override
    protected Iterable<ModelPart> bodyParts() {
        return List.of(body, rightArm, leftArm, rightLeg, leftLeg, hat, leftPants, rightPants, leftSleeve, rightSleeve, jacket);
    }
}
