package com.dorrivan.combat.attack;

import net.minecraft.core.Direction;
import net.minecraft.network.protocol.game.ClientboundSetEntityMotionPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/**
 * Fall bookkeeping for a mace smash: stops the attacker's fall on impact and keeps the fall
 * damage from the current impulse ignored.
 */
final class MaceSmash {

    /** Vertical speed the attacker is left with after a smash lands. */
    private static final double STOP_FALL = 0.01D;

    private MaceSmash() {}

    /**
     * Landing state for one attack: {@link #onLanding} begins the smash at most once,
     * {@link #afterEffects} reaffirms it afterwards.
     */
    static final class Landing {
        private final ServerPlayer player;
        private boolean landed;

        Landing(ServerPlayer player) {
            this.player = player;
        }

        void onLanding(Entity target) {
            // Only the first landing of this attack begins a smash.
            if (landed) {
                return;
            }
            landed = true;
            MaceSmash.begin(player, target);
        }

        /** Runs after the hit's effects to re-anchor the impact point. */
        void afterEffects() {
            MaceSmash.reaffirm(player);
        }
    }

    /** Anchors the impact, stops the attacker's fall and syncs the motion to the client. */
    static void begin(ServerPlayer player, Entity target) {
        setImpact(player);
        player.setIgnoreFallDamageFromCurrentImpulse(true);
        // Only the vertical speed is replaced; the horizontal motion is kept.
        player.setDeltaMovement(player.getDeltaMovement().with(Direction.Axis.Y, STOP_FALL));
        // The client predicts its own motion, so without this packet it keeps falling at the old
        // speed.
        player.connection.send(new ClientboundSetEntityMotionPacket(player));
        if (target.onGround()) {
            player.setSpawnExtraParticlesOnFall(true);
        }
    }

    /** Re-anchors the impact and keeps fall damage from the current impulse ignored. */
    static void reaffirm(ServerPlayer player) {
        setImpact(player);
        player.setIgnoreFallDamageFromCurrentImpulse(true);
    }

    /** Sets the impulse impact position to the player's current position. */
    private static void setImpact(ServerPlayer player) {
        Vec3 position = player.position();
        // Once armed, only a LOWER point may replace the recorded impact position.
        if (player.isIgnoringFallDamageFromCurrentImpulse() && player.currentImpulseImpactPos != null) {
            // Moving the impact point only downward keeps the later fall-damage measurement from
            // treating the drop as longer.
            if (player.currentImpulseImpactPos.y > position.y) {
                player.currentImpulseImpactPos = position;
            }
            return;
        }
        player.currentImpulseImpactPos = position;
    }
}
