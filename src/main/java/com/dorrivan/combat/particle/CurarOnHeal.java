package com.dorrivan.combat.particle;

import com.dorrivan.combat.CortesCombat;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingHealEvent;

/**
 * The healing callout: when a player is healed, a puff of
 * {@link CurarParticle motes} rises off them, sized by the healed amount.
 *
 * Only players get the puff; other living entities are ignored.
 */
@EventBusSubscriber(modid = "cortescombat")
public final class CurarOnHeal {

    private CurarOnHeal() {}

    @SubscribeEvent
    public static void onHeal(LivingHealEvent event) {
        // Only players are handled; a heal on any other living entity returns before logging or
        // spawning anything.
        if (!(event.getEntity() instanceof Player player)) return;
        // The emitter needs a ServerLevel, so on the client this handler does nothing and the puff
        // arrives via the server's particle packet.
        if (!(player.level() instanceof ServerLevel level)) return;

        CortesCombat.LOGGER.info("[curar] amount={} vida={}/{}",
                event.getAmount(), player.getHealth(), player.getMaxHealth());
        // A zero or negative amount still logs but spawns nothing, because the heart count comes
        // out as zero.
        CurarParticles.puff(level, player, event.getAmount());
    }
}
