package com.dorrivan.combat.mixin;

import com.dorrivan.combat.client.SpecialInputHandler;

import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.BlockHitResult;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(MultiPlayerGameMode.class)
public class SpecialRightClickMixin {

    /**
     * Runs after vanilla has already handled the block, so the special only reacts to the result.
     */
    @Inject(method = "useItemOn", at = @At("RETURN"))
    private void cortescombat$specialAfterTheBlock(LocalPlayer player, InteractionHand hand, BlockHitResult hit,
                                                   CallbackInfoReturnable<InteractionResult> cir) {
        // Si el bloque tomo la accion, el especial no se dispara.
        if (cir.getReturnValue().consumesAction()) {
            return;
        }
        // Reached whether or not the hand is the main hand; the same handler is called for either
        // hand.
        SpecialInputHandler.afterTheWorldDeclined();
    }

    /**
     * Igual que con bloques, sin filtrar la mano: si la entidad no tomo la accion, se avisa al
     * manejador del especial.
     */
    @Inject(method = "interact", at = @At("RETURN"))
    private void cortescombat$specialAfterTheEntity(Player player, Entity target, InteractionHand hand,
                                                    CallbackInfoReturnable<InteractionResult> cir) {
        if (cir.getReturnValue().consumesAction()) {
            return;
        }
        SpecialInputHandler.afterTheWorldDeclined();
    }
}
