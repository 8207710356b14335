package com.dorrivan.combat.state;

import com.dorrivan.combat.special.LungeDamage;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

/**
 * Estado intermedio de la Lunge: guarda la posición de partida y la última registrada para calcular
 * la distancia recorrida, la tier de material y cuánto lleva en la ventana de golpe ({@link #tick}).
 */
public record LungeState(int tick, double startX, double startZ, double lastX, double lastZ, int materialRank) {

    /** Estado inactivo: el tic ya está al final, así que no está en marcha. */
    public static final LungeState IDLE = new LungeState(LungeDamage.WINDOW_TICKS, 0d, 0d, 0d, 0d, 0);

    public static final Codec<LungeState> CODEC = RecordCodecBuilder.create(inst -> inst.group(
            Codec.INT.fieldOf("tick").forGetter(LungeState::tick),
            Codec.DOUBLE.fieldOf("start_x").forGetter(LungeState::startX),
            Codec.DOUBLE.fieldOf("start_z").forGetter(LungeState::startZ),
            Codec.DOUBLE.fieldOf("last_x").forGetter(LungeState::lastX),
            Codec.DOUBLE.fieldOf("last_z").forGetter(LungeState::lastZ),
            Codec.INT.fieldOf("material_rank").forGetter(LungeState::materialRank)
    ).apply(inst, LungeState::new));

    /** ¿sigue en marcha la estocada? Se decide por el tic: dura 20. */
    public boolean running() {
        // Running for ticks 0 to 19. IDLE sits at 20, so it is not running.
        return tick < LungeDamage.WINDOW_TICKS;
    }

    /** How far it has traveled from the point it started. */
    public double travelled(double x, double z) {
        return LungeDamage.travelled(startX, startZ, x, z);
    }

    /** Does it have strength to touch an enemy from that distance? */
    public boolean legal(double travelled) {
        return LungeDamage.legal(materialRank, travelled);
    }

    /** Advances one tick and records the new position. */
    public LungeState advance(double x, double z) {
        // Start point and rank are kept; only the tick and last position change.
        return new LungeState(tick + 1, startX, startZ, x, z, materialRank);
    }
}
