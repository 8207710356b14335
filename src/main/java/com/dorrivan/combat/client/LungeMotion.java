package com.dorrivan.combat.client;

import com.dorrivan.combat.special.LungeDamage;

import net.minecraft.client.player.LocalPlayer;

/**
 * El impulso de la embestida en el cliente: el cliente mueve a su propio jugador, así que el salto
 * hacia adelante (o hacia atrás, con Retirada) se da aquí, con las cuentas de {@link LungeDamage}.
 */
public final class LungeMotion {

    /** Gravedad del jugador por tick, para que el salto alcance {@link LungeDamage#HOP_HEIGHT}. */
    private static final double GRAVITY = 0.08;

    private LungeMotion() {}

    /**
     * @param tier       rango del material del arma
     * @param retreating Retirada: el mismo impulso, de espaldas
     */
    public static void begin(LocalPlayer player, int tier, boolean retreating) {
        double impulse = LungeDamage.impulseFor(tier);
        // Horizontal only, from the yaw, so looking up or down does not shorten the lunge.
        double yaw = Math.toRadians(player.getYRot());
        // Minecraft's yaw turns from +Z toward -X. Yaw 0 gives (0, 1) and yaw 90 gives (-1, 0), so
        // this vector always has length 1 and the impulse alone sets the speed.
        double x = -Math.sin(yaw);
        double z = Math.cos(yaw);
        // The sign flips only the horizontal push, so a retreat still hops upward.
        double sign = retreating ? -1.0 : 1.0;
        // Vertical speed whose rise under gravity reaches the hop height: v = sqrt(2 g h), about
        // 0.44 for 1.2 blocks.
        double hop = Math.sqrt(2.0 * GRAVITY * LungeDamage.HOP_HEIGHT);
        player.setDeltaMovement(x * impulse * sign, hop, z * impulse * sign);
        player.hasImpulse = true;
        com.dorrivan.combat.CombatTrace.client("[lunge] impulso=" + impulse + " rango=" + tier
                + (retreating ? " retirada" : ""));
    }
}
