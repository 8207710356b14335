package com.dorrivan.combat.item.tooltip;

import com.dorrivan.combat.state.ArcabuzState;
import com.dorrivan.combat.state.ParryState;
import com.dorrivan.combat.state.StreakState;

/**
 * The enchantment-dependent numbers a mechanic line quotes (see
 * {@link WeaponTooltip#mechanicLines}).
 *
 * <ul>
 *   <li>{@code reloadTicks} — the arcabuz's reload window (baseline 50).</li>
 *   <li>{@code parryCooldownTicks} — the sabre's parry cooldown (baseline 100 = 5.0s).</li>
 *   <li>{@code streakWindowTicks} — the warhammer's streak window (baseline 80 = 4.0s).</li>
 * </ul>
 *
 * Carried as a value so {@link WeaponTooltip#linesFor} stays a pure, testable function.
 */
public record EnchantmentNumbers(int reloadTicks, int parryCooldownTicks,
                                 int streakWindowTicks) {

    /** The unenchanted baseline. */
    public static EnchantmentNumbers base() {
        // Ticks run at 20 per second, so these are 2.5s, 5.0s and 4.0s.
        return new EnchantmentNumbers(ArcabuzState.RELOAD_TICKS, ParryState.COOLDOWN_TICKS,
                StreakState.WINDOW_TICKS);
    }
}
