package com.dorrivan.combat.enchant;

import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;

/** When a player kills with this enchant, the area is smoked and the living around get Wither. */
@EventBusSubscriber(modid = "cortescombat")
public final class SantaMuerte {
    private SantaMuerte() {
    }

    @SubscribeEvent
    public static void onDeath(LivingDeathEvent event) {
        // getEntity returns the entity credited with the kill, so a projectile owned by a player
        // counts here as well. A death with any other kind of killer ends the handler.
        if (!(event.getSource().getEntity() instanceof Player player)) {
            return;
        }
        // The level comes from whatever is in the main hand at the moment of death. Any level of 1
        // or more gives the same Wither I, because the level only decides whether the effect
        // applies.
        int level = CombatEnchantments.level(player.level().registryAccess(), player.getMainHandItem(),
                CombatEnchantments.SANTA_MUERTE);
        if (level < 1) {
            return;
        }

        LivingEntity dead = event.getEntity();
        Level world = dead.level();
        AABB zone = dead.getBoundingBox().inflate(CombatEnchantRules.SANTA_MUERTE_RADIUS);
        if (world instanceof ServerLevel server) {
            server.sendParticles(ParticleTypes.SQUID_INK, dead.getX(), dead.getY() + 0.5, dead.getZ(),
                    24, 1.2, 0.6, 1.2, 0.02);
            server.sendParticles(ParticleTypes.LARGE_SMOKE, dead.getX(), dead.getY() + 0.4, dead.getZ(),
                    30, 1.0, 0.5, 1.0, 0.01);
        }
        List<LivingEntity> caught = world.getEntitiesOfClass(LivingEntity.class, zone);
        for (LivingEntity other : caught) {
            // The dying entity itself is skipped here, because its health is already at zero and
            // isAlive is false.
            if (other == player || !other.isAlive() || other.isSpectator()) {
                continue;
            }
            other.addEffect(new MobEffectInstance(MobEffects.WITHER, CombatEnchantRules.SANTA_MUERTE_WITHER_TICKS, 0));
        }
    }
}
