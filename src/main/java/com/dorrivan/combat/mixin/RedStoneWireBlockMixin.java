package com.dorrivan.combat.mixin;

import com.dorrivan.combat.block.ReactorNetwork;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.RedStoneWireBlock;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(RedStoneWireBlock.class)
public class RedStoneWireBlockMixin {

    /** Avisa a la red antes del recalculo de vanilla. */
    @Inject(method = "calculateTargetStrength", at = @At("HEAD"))
    private void cortescombat$begin(Level level, BlockPos pos, CallbackInfoReturnable<Integer> cir) {
        // Opens state in the network for this recalculation. Every HEAD must be matched by the
        // end() call at RETURN.
        ReactorNetwork.begin(level, pos);
    }

    /**
     * El UNICO cambio al recalculo de vanilla: cuando la red pide no decaer, el segundo valor
     * entra con +1.
     */
    @Redirect(
            method = "calculateTargetStrength",
            at = @At(value = "INVOKE", target = "Ljava/lang/Math;max(II)I", ordinal = 3))
    private int cortescombat$withoutDecay(int bestSignal, int wireSignal) {
        // Only the fourth Math.max call in the method (ordinal 3) is touched. Adding 1 to the
        // second value compensates for the vanilla decay of 1 per block; for example, a neighbour
        // at 14 gives 15 instead of 14.
        return ReactorNetwork.pendingNoDecay() ? Math.max(bestSignal, wireSignal + 1) : Math.max(bestSignal, wireSignal);
    }

    /** Cierra el recalculo abierto en {@link #cortescombat$begin}. */
    @Inject(method = "calculateTargetStrength", at = @At("RETURN"))
    private void cortescombat$end(CallbackInfoReturnable<Integer> cir) {
        // Runs at RETURN, so it only closes if the method returns normally.
        ReactorNetwork.end();
    }

    /** Al quitar el cable, reconstruye la red en el servidor. */
    @Inject(method = "onRemove", at = @At("TAIL"))
    private void cortescombat$rebuildOnRemoval(BlockState state, Level level,
                                               BlockPos pos, BlockState newState, boolean isMoving, CallbackInfo ci) {
        // Si el bloque sigue siendo el mismo, solo cambio de estado.
        if (state.is(newState.getBlock())) return;
        // The network is only rebuilt on the server side; on the client, removal does nothing
        // here.
        if (level instanceof ServerLevel serverLevel) {
            ReactorNetwork.rebuild(serverLevel);
        }
    }
}
