package com.dorrivan.combat.sound;

/**
 * Sonidos del REACTOR.
 */
public final class ReactorSounds {

    /**
     * Holds only constants and is not meant to be instantiated.
     */
    private ReactorSounds() {}

    /** Arranque. */
    public static final String UP = "cortescombat:reactor_up";
    /** Apagado. */
    public static final String OFF = "cortescombat:reactor_off";
    /** Bucle mientras está encendido. */
    public static final String LOOP_ON = "cortescombat:reactor_loop_on";
    /** Sobrecalentamiento, uno por tier. */
    public static final String OVERHEAT_FIRESTONE = "cortescombat:reactor_overheat_firestone";
    /**
     * There is one overheat sound per tier, and the tier name is the suffix of the id.
     */
    public static final String OVERHEAT_NETHERSTAR = "cortescombat:reactor_overheat_netherstar";

    /** La DETONACIÓN del reactor. */
    public static final String NUCLEAR_EXPLOSION = "cortescombat:nuclear_explosion";
}
