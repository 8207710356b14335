package com.dorrivan.combat.client;

import com.dorrivan.combat.core.CombatFeedback;

/**
 * Lo que la cruceta cuenta de los golpes: se tiñe con el color del último evento durante sus
 * {@link CombatFeedback#tintTicks() ticks}, tiembla un momento con cada evento y crece mientras
 * hay un objetivo en el cono.
 */
public final class CrosshairFeedback {

    /** Color en reposo: blanco. */
    public static final int REST_RGB = 0xFFFFFF;

    /** Ticks que dura el temblor de un evento. */
    private static final int SHAKE_TICKS = 4;

    /** Amplitud del temblor al empezar, en píxeles de GUI. */
    private static final float SHAKE_PIXELS = 2.0f;

    /** Lo que sube (o baja) el crecimiento por tick: cuatro ticks de reposo a lleno. */
    private static final float GROWTH_STEP = 0.25f;

    /**
     * Static state, one crosshair per client; events and ticks both write it.
     */
    private static CombatFeedback tint;
    private static int tintTicks;
    private static int shakeTicks;
    private static float growth;

    private CrosshairFeedback() {}

    /** Un evento del servidor: tiñe y sacude. Un evento nuevo reemplaza al anterior. */
    public static void onEvent(CombatFeedback kind) {
        // A null event is ignored and the current tint and shake carry on.
        if (kind == null) return;
        tint = kind;
        // A new event restarts both timers even when the same kind is still showing.
        tintTicks = kind.tintTicks();
        shakeTicks = SHAKE_TICKS;
    }

    /** Una vez por tick de cliente, con el apuntado de este tick. */
    public static void onTick(boolean aiming) {
        // Both timers stop at 0 and stay there, so rgb() and the shake read 0 once done.
        if (tintTicks > 0) tintTicks--;
        if (shakeTicks > 0) shakeTicks--;
        // Grows toward 1 while aiming and shrinks back toward 0 otherwise, one step a tick.
        growth = aiming ? Math.min(1f, growth + GROWTH_STEP) : Math.max(0f, growth - GROWTH_STEP);
    }

    /** 0 en reposo, 1 del todo crecida. */
    public static float growth() {
        return growth;
    }

    /**
     * Alternates side every tick and shrinks linearly to 0; e.g. 4 ticks left gives +2, 3 gives
     * -1.5.
     */
    public static float shakeX() {
        if (shakeTicks <= 0) return 0f;
        float amplitude = SHAKE_PIXELS * shakeTicks / SHAKE_TICKS;
        return (shakeTicks % 2 == 0) ? amplitude : -amplitude;
    }

    /** Half the horizontal amplitude, alternating every two ticks, so the two axes differ. */
    public static float shakeY() {
        if (shakeTicks <= 0) return 0f;
        float amplitude = 0.5f * SHAKE_PIXELS * shakeTicks / SHAKE_TICKS;
        // E.g. 4 ticks left gives +1, 3 gives -0.75, 2 gives -0.5, 1 gives +0.25.
        return ((shakeTicks / 2) % 2 == 0) ? amplitude : -amplitude;
    }

    /** 0xRRGGBB: el color del último evento mientras dure su tinte, si no blanco. */
    public static int rgb() {
        // Tint is null before the first event; after it, tintTicks 0 ends the tint without
        // clearing it.
        return tint != null && tintTicks > 0 ? tint.rgb() : REST_RGB;
    }
}
