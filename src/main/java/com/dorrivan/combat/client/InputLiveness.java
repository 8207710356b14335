package com.dorrivan.combat.client;

/**
 * Lógica pura de la vida de los botones: decide qué cerrar o enviar a partir
 * del estado latcheado y de la lectura en vivo del botón. Solo cierra cuando
 * observa el botón LEVANTADO.
 */
public final class InputLiveness {
    private InputLiveness() {}

    /**
     * Si hay que cerrar un swing abierto: hay uno abierto y el boton izquierdo
     * se ve levantado ahora mismo.
     */
    public static boolean shouldCloseSwing(boolean swingOpen, boolean buttonDown) {
        // Only a released button closes the swing; a held button keeps an open swing open.
        return swingOpen && !buttonDown;
    }

    /**
     * Si hay que bajar la guardia predicha: esta arriba y el boton derecho se
     * ve levantado.
     */
    public static boolean shouldLowerGuard(boolean guardUp, boolean buttonDown) {
        return guardUp && !buttonDown;
    }

    /**
     * La lectura real del boton de la ventana. Sin ventana no hay boton.
     */
    public static boolean buttonIsDown(boolean windowExists, boolean rawButtonState) {
        // Without a window the button always reads as up, so callers will close the swing and
        // lower the guard.
        return windowExists && rawButtonState;
    }

    /**
     * Si hay que notificar un cambio del boton mantenido: solo se manda la
     * transicion, nunca dos veces seguidas el mismo valor.
     *
     * @param lastSent ultimo valor enviado
     * @param buttonDown el boton, acabado de leer
     */
    public static boolean shouldSendHeldChange(boolean lastSent, boolean buttonDown) {
        // Equal values mean nothing is sent, so a held button produces one message and not one per
        // tick.
        return lastSent != buttonDown;
    }
}
