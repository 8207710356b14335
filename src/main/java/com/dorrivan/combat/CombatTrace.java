package com.dorrivan.combat;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Un unico interruptor para leer el combate en vivo sin conectar un
 * depurador.
 *
 * El mod se lee por sus dos mitades, cliente y servidor, y ambas se
 * escriben al mismo log con su prefijo.
 *
 * Con la marca apagada no escribe nada.
 */
public final class CombatTrace {

    /**
     * Volatile so a flip from one thread is seen by the tracing threads on their next check, with
     * no lock.
     */
    private static volatile boolean enabled = false;

    // Bajo el namespace del mod.
    private static final Logger LOG = LoggerFactory.getLogger(CortesCombat.MODID);

    private CombatTrace() {}

    public static boolean isEnabled() {
        return enabled;
    }

    public static boolean toggle() {
        // Returns the new state after flipping it, so the caller can report whether tracing is now
        // on or off.
        return enabled = !enabled;
    }

    public static void set(boolean on) {
        enabled = on;
    }

    /**
     * Traza del lado del cliente.
     */
    public static void client(String message) {
        // The check comes before logging so that nothing is written while the flag is off.
        if (enabled) {
            LOG.info("[client] {}", message);
        }
    }

    /**
     * Traza del lado del servidor, con el nombre del jugador.
     */
    public static void server(String playerName, String message) {
        if (enabled) {
            LOG.info("[server] {}: {}", playerName, message);
        }
    }
}
