package com.dorrivan.combat.state;

/**
 * Recarga de la adrenalina y la reserva acumulada.
 */
public record Adrenalina(long readyAt, float banked) {

    public static final Adrenalina READY = new Adrenalina(0L, 0f);

    public boolean isReady(long now) {
        // Ready from readyAt inclusive. READY, at 0, is ready at any non-negative tick.
        return now >= readyAt;
    }

    /** Gastada: queda en recarga y la reserva se vacía. */
    public Adrenalina spent(long now, int cooldownTicks) {
        return new Adrenalina(now + cooldownTicks, 0f);
    }

    /** Suma a la reserva; nunca resta. */
    public Adrenalina banking(float saved) {
        // Negative savings are ignored, so the reserve only grows until spent or cashed.
        return new Adrenalina(readyAt, banked + Math.max(0f, saved));
    }

    /** Vacía la reserva sin tocar la recarga. */
    public Adrenalina cashed() {
        return new Adrenalina(readyAt, 0f);
    }
}
