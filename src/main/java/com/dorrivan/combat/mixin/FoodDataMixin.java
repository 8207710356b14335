package com.dorrivan.combat.mixin;

import com.dorrivan.combat.config.ServerConfig;
import com.dorrivan.combat.survival.FoodDataSeam;
import com.dorrivan.combat.survival.SurvivalTicker;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodData;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * La comida reescrita: con {@link ServerConfig#survivalRework()} encendido, el tick de
 * {@link FoodData} lo hace {@link SurvivalTicker} y el de vanilla no corre.
 *
 * Además deja a FoodData implementando {@link FoodDataSeam}, que es como el arranque comprueba
 * que este mixin se aplicó.
 */
@Mixin(FoodData.class)
public abstract class FoodDataMixin implements FoodDataSeam {

    /**
     * HEAD + cancel replaces the whole vanilla tick (exhaustion, natural regeneration and
     * starving) with the survival loop. With the rework off, vanilla runs untouched.
     */
    @Inject(method = "tick", at = @At("HEAD"), cancellable = true)
    private void cortescombat$survivalLoop(Player player, CallbackInfo ci) {
        // The setting is read every tick, so switching the rework flag takes effect on the next
        // tick.
        if (!ServerConfig.survivalRework()) {
            return;
        }
        // The double cast gets past the compiler, which only sees the mixin class. At runtime,
        // this is the FoodData.
        SurvivalTicker.tick(player, (FoodData) (Object) this);
        // The tick is cancelled only after the survival tick ran, so exactly one of the two loops
        // runs each tick.
        ci.cancel();
    }
}
