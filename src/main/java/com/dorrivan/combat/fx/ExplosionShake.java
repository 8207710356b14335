package com.dorrivan.combat.fx;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.level.ExplosionEvent;

/**
 * Sacude al alcance de cualquier explosión, la del TNT incluida.
 *
 * <p>Va de la mano con {@link HurtShake}, que excluye las explosiones para
 * que no se sacuda dos veces.
 */
@EventBusSubscriber(modid = "cortescombat")
public final class ExplosionShake {

    private ExplosionShake() {}

    @SubscribeEvent
    public static void onDetonate(ExplosionEvent.Detonate event) {
        // Only the server sends packets; a client-side detonation is ignored so no shake is sent
        // twice.
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        Vec3 center = event.getExplosion().center();
        // Sends to every player in the explosion's reach; HurtShake skips explosion damage so
        // those players are not shaken again.
        Shake.around(level, center.x, center.y, center.z, ShakeKind.EXPLOSION);
    }
}
