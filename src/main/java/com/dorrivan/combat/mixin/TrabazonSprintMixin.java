/*
 * Keeps the client player from starting a sprint while the TRABAZON effect is at a level that
 * CombatEnchantRules marks as blocking. At any other level, the vanilla check runs unchanged.
 */
package com.dorrivan.combat.mixin;

import com.dorrivan.combat.enchant.CombatEnchantRules;
import com.dorrivan.combat.registry.ModEffects;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.effect.MobEffectInstance;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(LocalPlayer.class)
public abstract class TrabazonSprintMixin {

    @Inject(method = "canStartSprinting", at = @At("HEAD"), cancellable = true)
    private void cortescombat$trabazonBlocksSprint(CallbackInfoReturnable<Boolean> cir) {

        LocalPlayer self = (LocalPlayer) (Object) this;

        // El nivel del efecto (amplificador + 1) decide si impide correr.
        MobEffectInstance effect = self.getEffect(ModEffects.TRABAZON);
        // Without the effect, getEffect returns null and the vanilla result stands.
        if (effect != null && CombatEnchantRules.trabazonBlocksSprint(effect.getAmplifier() + 1)) {
            // Cancelling at HEAD skips the whole vanilla body, so no later sprint condition can
            // override this false.
            cir.setReturnValue(false);
        }
    }
}
