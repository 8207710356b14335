package com.dorrivan.combat.mixin;

import com.dorrivan.combat.CortesCombat;
import com.dorrivan.combat.client.DamageFlash;

import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Reemplaza las coordenadas de overlay del destello de daño por las de {@link DamageFlash}.
 *
 * El HEAD + cancel escribe el valor entero, sin depender del calculo de vanilla.
 */
@Mixin(LivingEntityRenderer.class)
public class LivingEntityOverlayMixin {

    /**
     * Sin {@code hurtTime}, solo la muerte conserva el overlay clasico. Durante el daño la fila
     * sale de {@link DamageFlash#rowFor}, y en los ultimos ticks de la muerte se pinta blanco.
     */
    @Inject(method = "getOverlayCoords", at = @At("HEAD"), cancellable = true)
    private static void cortescombat$ourFlash(LivingEntity entity, float vanillaU, CallbackInfoReturnable<Integer> cir) {
        // With no hurt ticks left, only a dead entity gets a forced value (the classic overlay); a
        // living one falls through to the vanilla calculation.
        if (entity.hurtTime <= 0) {
            // A la muerte le mantenemos su overlay clasico.
            if (entity.getHealth() <= 0.0F) {
                cir.setReturnValue(OverlayTexture.pack(15, 10));
            }
            return;
        }
        // Logs once per hit, on the first hurt tick at value 10, not on every frame.
        if (entity.hurtTime == 10) {
            CortesCombat.LOGGER.info("[flash] {} hurt={} vida={}/{} fila={}",
                    entity.getType(), entity.hurtTime, entity.getHealth(), entity.getMaxHealth(),
                    DamageFlash.rowFor(entity.hurtTime));
        }
        // El blanco solo en la muerte; en vida, la fila del destello.
        if (entity.getHealth() <= 0.0F && entity.hurtTime <= 2) {
            // Only for dead entities in the last two hurt ticks: the column comes from DamageFlash
            // and the row stays at 10.
            cir.setReturnValue(OverlayTexture.pack(DamageFlash.whiteColumn(entity.hurtTime), 10));
        } else {
            // While alive, the column is always 0 and the row follows the hurt ticks, so the flash
            // colour changes over the hit.
            cir.setReturnValue(OverlayTexture.pack(0, DamageFlash.rowFor(entity.hurtTime)));
        }
    }
}
