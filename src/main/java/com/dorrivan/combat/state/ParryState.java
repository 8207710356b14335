package com.dorrivan.combat.state;

import com.dorrivan.combat.enchant.CombatEnchantRules;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

/**
 * Estado de la parada: ticks de ventana abierta y ticks de recarga.
 */
public record ParryState(int activeTicks, int cooldownTicks) {

    /** Duración de la ventana en ticks. */
    public static final int WINDOW_TICKS = 12;
    /** Recarga base, antes de Temple de acero. */
    public static final int COOLDOWN_TICKS = 100;

    public static final ParryState READY = new ParryState(0, 0);

    public static final Codec<ParryState> CODEC = RecordCodecBuilder.create(inst -> inst.group(
            Codec.INT.fieldOf("active_ticks").forGetter(ParryState::activeTicks),
            Codec.INT.fieldOf("cooldown_ticks").forGetter(ParryState::cooldownTicks)
    ).apply(inst, ParryState::new));

    public boolean isReady() {
        return cooldownTicks <= 0;
    }

    public boolean isParrying() {
        return activeTicks > 0;
    }

    /** Puede abrirse: fría y sin ventana ya abierta. */
    public boolean canActivate() {
        return isReady() && !isParrying();
    }

    /**
     * Abre la ventana y arma la recarga. {@code enchantLevel} —el nivel de Temple de acero—
     * ajusta la recarga.
     */
    public ParryState activate(int enchantLevel) {
        // Opens a 12-tick window, with the cooldown derived from the base 100 by the Temple de
        // acero level.
        return new ParryState(WINDOW_TICKS, CombatEnchantRules.parryCooldown(COOLDOWN_TICKS, enchantLevel));
    }

    /** La parada ya saltó: cierra la ventana y conserva la recarga. */
    public ParryState consume() {
        return new ParryState(0, this.cooldownTicks);
    }

    /** Tic de reposo: desgasta ventana y cuenta sin bajar de cero. */
    public ParryState tick() {
        // Window and cooldown both drop by one and stop at zero.
        return new ParryState(Math.max(0, activeTicks - 1), Math.max(0, cooldownTicks - 1));
    }

    /**
     * Resultado de un paso: el nuevo estado y si hay que avisar al cliente en este tic.
     */
    public record Step(ParryState state, boolean tellClient) {
        public static Step of(ParryState state, boolean tellClient) {
            return new Step(state, tellClient);
        }
    }

    /**
     * Avanza un tic si hay ventana o recarga; pide avisar al cliente solo en el tic en que
     * la ventana se cierra.
     */
    public Step step() {
        // A fully idle state is returned as is, with no notice to the client.
        if (isReady() && !isParrying()) return Step.of(this, false);
        ParryState next = tick();
        // tellClient is true only on the tick the window goes from open to closed, for example
        // activeTicks 1 to 0. The end of the cooldown sends nothing.
        return Step.of(next, isParrying() && !next.isParrying());
    }
}
