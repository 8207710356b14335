package com.dorrivan.combat.enchant;

import com.dorrivan.combat.registry.ModEffects;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * Enforces the Trabazón effect: no jumping, and a sprint lock depending on the effect's tier.
 */
@EventBusSubscriber(modid = "cortescombat")
public final class TrabazonHandler {
    private TrabazonHandler() {
    }

    /** Any upward jump motion while cursed is zeroed. */
    @SubscribeEvent
    public static void onJump(LivingEvent.LivingJumpEvent event) {
        // Only players are affected; other mobs with the effect still jump.
        if (event.getEntity() instanceof Player player && player.hasEffect(ModEffects.TRABAZON)) {
            Vec3 motion = player.getDeltaMovement();
            if (motion.y > 0) {
                player.setDeltaMovement(motion.x, 0, motion.z);
                // Marks the player so the cleared vertical velocity is sent to the client that
                // predicted the jump.
                player.hurtMarked = true;
            }
        }
    }

    /** Stops sprinting when the rules say the effect's tier blocks it. */
    @SubscribeEvent
    public static void onTick(PlayerTickEvent.Post event) {
        Player player = event.getEntity();
        if (!player.isSprinting()) {
            return;
        }
        MobEffectInstance effect = player.getEffect(ModEffects.TRABAZON);
        if (effect == null) {
            return;
        }
        // The amplifier is zero-based, so tier 1 corresponds to amplifier 0.
        int tier = effect.getAmplifier() + 1;
        if (CombatEnchantRules.trabazonBlocksSprint(tier)) {
            player.setSprinting(false);
        }
    }
}
