/*
 * Carries one player's combat pose to nearby clients as a record. Its compact constructor
 * normalizes every incoming value, and its encode and decode pair writes and reads the fields in
 * one fixed order.
 */
package com.dorrivan.combat.net;

import com.dorrivan.combat.core.weapon.WeaponProfile;

import io.netty.buffer.ByteBuf;

/**
 * Estado de combate de UN jugador, difundido a quienes lo rodean: el arma, el
 * tiempo cargado, el estado defensivo, el enfriamiento y la carga del especial.
 */
public record PlayerCombatState(
        int entityId,
        WeaponProfile weapon,
        boolean holding,
        int holdTicks,
        boolean guarding,
        float stagger,
        boolean parryActive,
        int parryCooldown,
        boolean lunging,
        float cooldownRatio,
        float specialCharge) {

    /**
     * Estado en reposo, sin jugador asociado (entityId -1).
     */
    public static final PlayerCombatState STILL = new PlayerCombatState(
            -1, WeaponProfile.NONE, false, 0, false, 0.0f, false, 0, false, 1.0f, 0.0f);

    /**
     * A null weapon becomes NONE, negative tick counts become 0, and stagger, specialCharge and
     * cooldownRatio are clamped to 0..1. For example, stagger 1.3 is stored as 1.0 and holdTicks
     * -4 as 0. Because decode builds through this constructor, values read off the wire are
     * normalized too.
     */
    public PlayerCombatState {
        if (weapon == null) {
            weapon = WeaponProfile.NONE;
        }
        if (holdTicks < 0) {
            holdTicks = 0;
        }
        if (parryCooldown < 0) {
            parryCooldown = 0;
        }
        if (stagger < 0.0f) {
            stagger = 0.0f;
        } else if (stagger > 1.0f) {
            stagger = 1.0f;
        }
        if (specialCharge < 0.0f) {
            specialCharge = 0.0f;
        } else if (specialCharge > 1.0f) {
            specialCharge = 1.0f;
        }
        if (cooldownRatio < 0.0f) {
            cooldownRatio = 0.0f;
        } else if (cooldownRatio > 1.0f) {
            cooldownRatio = 1.0f;
        }
    }

    /**
     * Ints and floats are written at fixed width, and the weapon as its ordinal in one byte. The
     * field order here must match decode exactly, or every later field is misread.
     */
    public static void encode(ByteBuf buf, PlayerCombatState state) {
        buf.writeInt(state.entityId());
        buf.writeByte(state.weapon().ordinal());
        buf.writeBoolean(state.holding());
        buf.writeInt(state.holdTicks());
        buf.writeBoolean(state.guarding());
        buf.writeFloat(state.stagger());
        buf.writeBoolean(state.parryActive());
        buf.writeInt(state.parryCooldown());
        buf.writeBoolean(state.lunging());
        buf.writeFloat(state.cooldownRatio());
        buf.writeFloat(state.specialCharge());
    }

    /**
     * Reads fields in encode's order, and byOrdinal turns the weapon byte back into a
     * WeaponProfile.
     */
    public static PlayerCombatState decode(ByteBuf buf) {
        return new PlayerCombatState(
                buf.readInt(),
                WeaponProfile.byOrdinal(buf.readByte()),
                buf.readBoolean(),
                buf.readInt(),
                buf.readBoolean(),
                buf.readFloat(),
                buf.readBoolean(),
                buf.readInt(),
                buf.readBoolean(),
                buf.readFloat(),
                buf.readFloat());
    }
}
