package com.dorrivan.combat.state;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

/**
 * Estado del arcabuz: cargado, mecha encendida o recargando, con sus plazos en ticks de juego.
 */
public record ArcabuzState(boolean loaded,
                           long fuseEndsAt, int fuseTotal,
                           long reloadEndsAt, int reloadTotal) {

    /**
     * Default fuse length in ticks, used by light(now).
     */
    public static final int FUSE_TICKS = 20;
    /** Duración base del recargue. */
    public static final int RELOAD_TICKS = 50;
    /** Suelo del recargue. */
    public static final int MIN_RELOAD_TICKS = 20;

    public static final ArcabuzState EMPTY = new ArcabuzState(false, 0L, 0, 0L, 0);

    /**
     * Every field is optional, so absent fields decode to the same values as EMPTY.
     */
    public static final Codec<ArcabuzState> CODEC = RecordCodecBuilder.create(inst -> inst.group(
            Codec.BOOL.optionalFieldOf("loaded", false).forGetter(ArcabuzState::loaded),
            Codec.LONG.optionalFieldOf("fuse_ends_at", 0L).forGetter(ArcabuzState::fuseEndsAt),
            Codec.INT.optionalFieldOf("fuse_total", 0).forGetter(ArcabuzState::fuseTotal),
            Codec.LONG.optionalFieldOf("reload_ends_at", 0L).forGetter(ArcabuzState::reloadEndsAt),
            Codec.INT.optionalFieldOf("reload_total", 0).forGetter(ArcabuzState::reloadTotal)
    ).apply(inst, ArcabuzState::new));

    public boolean isBurning() {
        // A zero fuseEndsAt means no fuse. light(now, fuse) yields a positive end for a positive
        // now plus fuse.
        return fuseEndsAt > 0L;
    }

    public boolean isReloading() {
        return reloadEndsAt > 0L;
    }

    /** Mecha que resta en ticks; 0 si no arde o ya se ha consumido. */
    public int fuseLeft(long now) {
        // Clamped at 0 and narrowed to int. For example, fuseEndsAt 120 at now 110 leaves 10.
        return (int) Math.max(0L, fuseEndsAt - now);
    }

    /** Recargue que resta en ticks; 0 si no se está recargando. */
    public int reloadLeft(long now) {
        return (int) Math.max(0L, reloadEndsAt - now);
    }

    /** The fuse finished: it's time to fire. */
    public boolean dueToFire(long now) {
        // Stays true on every tick after the end until the state is replaced, so the caller must
        // swap in afterShot once it fires.
        return isBurning() && now >= fuseEndsAt;
    }

    /** The reload finished: back to loaded. */
    public boolean dueToLoad(long now) {
        return isReloading() && now >= reloadEndsAt;
    }

    /** I can start a reload: it is not loaded, the fuse is not burning and nothing is reloading. */
    public boolean canReload() {
        return !loaded && !isBurning() && !isReloading();
    }

    /** Lights the fuse for {@code fuse} ticks: not loaded, burning, and no reload. */
    public ArcabuzState light(long now, int fuse) {
        // Lighting drops any load and any reload in progress.
        return new ArcabuzState(false, now + fuse, fuse, 0L, 0);
    }

    /** Enciende con la mecha por defecto. */
    public ArcabuzState light(long now) {
        return light(now, FUSE_TICKS);
    }

    /** I start the reload and count the ticks needed to leave it loaded. Clears the fuse. */
    public ArcabuzState startReload(long now, int totalTicks) {
        // Also clears loaded, so a loaded weapon loses its load if a reload starts.
        return new ArcabuzState(false, 0L, 0, now + totalTicks, totalTicks);
    }

    /** Cancels the reload, keeping the rest of the state. */
    public ArcabuzState cancelReload() {
        return new ArcabuzState(loaded, fuseEndsAt, fuseTotal, 0L, 0);
    }

    /** Loaded completed: ready to fire without reloading. */
    public ArcabuzState finished() {
        return new ArcabuzState(true, 0L, 0, 0L, 0);
    }

    /** Just fired: the load is consumed. Empty, not reloading. */
    public ArcabuzState afterShot() {
        return new ArcabuzState(false, 0L, 0, 0L, 0);
    }

    /** The state equals EMPTY. */
    public boolean isEmpty() {
        return this.equals(EMPTY);
    }
}
