package com.dorrivan.combat.particle;

import com.dorrivan.combat.config.ServerConfig;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;

/**
 * The death burst: a death should be legible, not a body popping to
 * nothing.
 *
 * Players get soul motes; other living targets get the blood burst.
 * Skipped when particles are disabled in the server config.
 */
@EventBusSubscriber(modid = "cortescombat")
public final class DeathBurst {

    private DeathBurst() {}

    @SubscribeEvent
    public static void onDeath(LivingDeathEvent event) {
        // The config switch only gates the death burst; CurarOnHeal does not check it.
        if (!ServerConfig.particles()) return;
        LivingEntity dead = event.getEntity();
        // Runs on the server only, since sendParticles needs a ServerLevel.
        if (!(dead.level() instanceof ServerLevel level)) return;

        if (dead instanceof Player) {
            // Few and rising from mid-body: the motes read as a soul leaving.
            // Mid-body: the feet position plus half the bounding-box height.
            double cy = dead.getY() + dead.getBbHeight() * 0.5;
            // SOUL_COUNT soul motes with a 0.3/0.4/0.3 scatter and speed 0.02.
            level.sendParticles(ParticleTypes.SOUL, dead.getX(), cy, dead.getZ(),
                    SOUL_COUNT, 0.3, 0.4, 0.3, 0.02);
        } else {
            SangreParticles.burst(level, dead);
        }
    }

    /** Soul motes per player death: noticeable, not a plume. */
    private static final int SOUL_COUNT = 8;
}
