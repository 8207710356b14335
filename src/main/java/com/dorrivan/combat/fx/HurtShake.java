package com.dorrivan.combat.fx;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;

/**
 * Sacude la pantalla de un jugador cuando un atacante le hace daño.
 *
 * <p>Las fuentes sin atacante no sacuden. Las explosiones tampoco salen por
 * aquí: {@link com.dorrivan.combat.fx.ExplosionShake} ya las sacude a todas.
 */
@EventBusSubscriber(modid = "cortescombat")
public final class HurtShake {

    private HurtShake() {}

    @SubscribeEvent
    public static void onDamage(LivingDamageEvent.Post event) {
        // Sólo lado servidor: la cámara que habría que mover es la del que recibe,
        // y es un cliente, así que con enviarle el paquete basta.
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        // The checks below run in order; a source with no attacker ends the handler before the
        // explosion tag is checked.
        DamageSource source = event.getSource();

        // Sin atacante no hay sacudida: caídas, incendio, el vacío.
        if (source.getEntity() == null) return;

        // Toda explosión sacude ya a su alrededor; repetirlo aquí la sacudiría dos veces.
        if (source.is(DamageTypeTags.IS_EXPLOSION)) return;

        // Centered on the player itself, so the shake plays at the player's position whatever
        // direction the hit came from.
        Shake.to(player, player.getX(), player.getY(), player.getZ(), ShakeKind.HURT);
    }
}
