package com.dorrivan.combat.mixin;

import com.dorrivan.combat.thirdperson.BodyPose;
import com.dorrivan.combat.thirdperson.BodyPoseDispatcher;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Aplica la pose del cuerpo al modelo de JUGADOR.
 *
 * El modelo tiene arms, sleeves y body; los sleeves se acomodan COPIANDO la del brazo que cubren.
 *
 * DOS puntos:
 *
 * • HEAD de {@code setupAnim} cancela el swing de vanilla cuando el swing es nuestro.
 *
 * • TAIL aplica la pose encima del resultado de vanilla.
 */
@Mixin(PlayerModel.class)
public abstract class PlayerModelMixin {

    /**
     * One degree in radians (pi/180). Poses come in degrees and ModelPart rotations are in
     * radians; for example 90 degrees gives about 1.5708.
     */
    private static final float DEGREES_TO_RADIANS = 0.017453292F;

    /**
     * El swing de Minecraft sube el brazo mientras {@code attackTime > 0}; si el swing lo maneja
     * {@link BodyPoseDispatcher#ownsSwing}, se pone a cero antes del calculo.
     */
    @Inject(method = "setupAnim", at = @At("HEAD"))
    private void cortescombat$cancelVanillaSwing(LivingEntity entity, float limbSwing, float limbSwingAmount,
                                                 float ageInTicks, float netHeadYaw, float headPitch, CallbackInfo ci) {
        if (!(entity instanceof AbstractClientPlayer player)) {
            return;
        }
        // Zeroing attackTime at HEAD stops vanilla setupAnim from adding its own swing, so it does
        // not stack with ours.
        if (BodyPoseDispatcher.ownsSwing(player)) {
            ((EntityModel) (Object) this).attackTime = 0.0F;
        }
    }

    @Inject(method = "setupAnim", at = @At("TAIL"))
    private void cortescombat$applyBodyPose(LivingEntity entity, float limbSwing, float limbSwingAmount,
                                            float ageInTicks, float netHeadYaw, float headPitch, CallbackInfo ci) {
        if (!(entity instanceof AbstractClientPlayer player)) {
            return;
        }
        // Snapshot interpolado con el partial tick actual.
        BodyPose pose = BodyPoseDispatcher.snapshot(player,
                Minecraft.getInstance().getTimer().getGameTimeDeltaPartialTick(false));
        // A zero pose changes nothing, so the vanilla result is left untouched.
        if (pose.isZero()) {
            return;
        }

        PlayerModel<?> self = (PlayerModel<?>) (Object) this;
        // Con la guardia en alto, el pitch del brazo del arma se SUSTITUYE; si no, se acumula.
        float guard = BodyPoseDispatcher.guardAmount(player);
        // Any guard above zero makes the weapon arm pitch absolute instead of added on top of
        // vanilla.
        boolean replaceWeaponArm = guard > 0.0F;
        HumanoidArm arma = player.getMainArm();
        // The weapon arm is the main arm. For a left-handed player it is the model's left arm, yet
        // it still takes the right-arm fields of the pose.
        ModelPart weaponArm = arma == HumanoidArm.RIGHT ? self.rightArm : self.leftArm;
        ModelPart offArm = arma == HumanoidArm.RIGHT ? self.leftArm : self.rightArm;
        ModelPart weaponSleeve = arma == HumanoidArm.RIGHT ? self.rightSleeve : self.leftSleeve;
        ModelPart offSleeve = arma == HumanoidArm.RIGHT ? self.leftSleeve : self.rightSleeve;

        apply(weaponArm, pose, replaceWeaponArm);
        applyOff(offArm, pose);
        // The sleeves are copied after the arms are posed. Copying earlier would leave the sleeve
        // in the vanilla pose, out of step with its arm.
        weaponSleeve.copyFrom(weaponArm);
        offSleeve.copyFrom(offArm);

        // El torso se acumula sobre lo de vanilla.
        self.body.xRot += pose.bodyPitch() * DEGREES_TO_RADIANS;
        // Yaw and pitch are added, so the torso keeps the vanilla animation underneath.
        self.body.yRot += pose.bodyYaw() * DEGREES_TO_RADIANS;
    }

    private static void apply(ModelPart arm, BodyPose pose, boolean replace) {
        // Only the pitch can be replaced. Yaw and roll are always added to the vanilla value.
        arm.xRot = poseFor(arm.xRot, pose.rightArmPitch(), replace);
        arm.yRot += pose.rightArmYaw() * DEGREES_TO_RADIANS;
        arm.zRot += pose.rightArmRoll() * DEGREES_TO_RADIANS;
    }

    private static void applyOff(ModelPart arm, BodyPose pose) {
        // The support arm always adds, even with the guard up, and uses the left-arm fields of the
        // pose.
        arm.xRot += pose.leftArmPitch() * DEGREES_TO_RADIANS;
        arm.yRot += pose.leftArmYaw() * DEGREES_TO_RADIANS;
        arm.zRot += pose.leftArmRoll() * DEGREES_TO_RADIANS;
    }

    /**
     * Sin guardia: ENCIMA del valor de vanilla. Con guardia: REEMPLAZO.
     */
    private static float poseFor(float vanillaBase, float pitchDeg, boolean replace) {
        float pose = pitchDeg * DEGREES_TO_RADIANS;
        // For example, with vanilla 0.5 rad and 10 degrees (0.1745 rad): stacking gives 0.6745,
        // replacing gives 0.1745.
        return replace ? pose : vanillaBase + pose;
    }
}
