package com.dorrivan.combat.state;

/**
 * Ventana del contragolpe: abierta hasta {@code expiresAtTick}. Misma forma que
 * {@link SecondWindWindow}.
 */
public record ContragolpeWindow(long expiresAtTick) {

    /** Duración de la ventana en ticks. */
    public static final int WINDOW_TICKS = 40;

    public static final ContragolpeWindow NONE = new ContragolpeWindow(0L);

    public boolean isOpen(long now) {
        // Open while now is strictly before expiry. armedAt(100) stays open through tick 139.
        return now < expiresAtTick;
    }

    public static ContragolpeWindow armedAt(long now) {
        return new ContragolpeWindow(now + WINDOW_TICKS);
    }

    public ContragolpeWindow spent() {
        return NONE;
    }
}
