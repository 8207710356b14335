package com.dorrivan.combat.state;

/**
 * Ventana de la segunda oportunidad: abierta hasta {@code expiresAtTick}. Misma forma que
 * {@link ContragolpeWindow}.
 */
public record SecondWindWindow(long expiresAtTick) {

    /** Duración de la ventana en ticks. */
    public static final int WINDOW_TICKS = 60;

    public static final SecondWindWindow NONE = new SecondWindWindow(0L);

    public boolean isOpen(long now) {
        // Open while now is strictly before expiry. armedAt(100) stays open through tick 159.
        return now < expiresAtTick;
    }

    public static SecondWindWindow armedAt(long now) {
        // The window lasts WINDOW_TICKS, 60, from now.
        return new SecondWindWindow(now + WINDOW_TICKS);
    }

    public SecondWindWindow spent() {
        return NONE;
    }
}
