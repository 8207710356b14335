package com.dorrivan.combat.state;

/**
 * Recarga del corte gemelo: listo a partir de {@code readyAt}.
 */
public record CorteGemelo(long readyAt) {

    public static final CorteGemelo READY = new CorteGemelo(0L);

    public boolean isReady(long now) {
        return now >= readyAt;
    }

    /** Usado: listo de nuevo tras {@code intervalTicks} (nunca negativo). */
    public CorteGemelo spent(long now, int intervalTicks) {
        // A negative interval is treated as zero, making it ready again at now.
        return new CorteGemelo(now + Math.max(0, intervalTicks));
    }
}
