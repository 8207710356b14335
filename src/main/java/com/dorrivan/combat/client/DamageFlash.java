package com.dorrivan.combat.client;

/**
 * Las cuentas del destello de daño sobre la entidad golpeada, puras y sin mundo.
 *
 * <p>En la textura de overlay, las filas 0 a 7 son el rojo del daño y la fila 10 no pinta nada;
 * en las filas blancas la columna dice cuánto blanco.
 */
public final class DamageFlash {

    /** Fila sin destello. */
    public static final int NO_FLASH_ROW = 10;
    /** Última fila roja. */
    public static final int LAST_RED_ROW = 7;
    /** Ticks de daño con que arranca un golpe. */
    public static final int HURT_TICKS = 10;
    /** Últimos ticks de la muerte que se pintan de blanco. */
    public static final int WHITE_TICKS = 2;
    /** Columna de blanco total. */
    public static final int FULL_WHITE = 15;

    private DamageFlash() {}

    /**
     * The red row for a hurt tick: row 0 on the tick of the hit, moving down one row a tick and
     * staying on the last red row to the end; e.g. hurtTime 10 gives 0, 5 gives 5, 1 gives 7.
     * No hurt ticks give the row with no flash.
     */
    public static int rowFor(int hurtTime) {
        // Zero or negative hurt ticks give no flash and never reach the row formula.
        if (hurtTime <= 0) return NO_FLASH_ROW;
        // The outer max keeps a hurtTime above HURT_TICKS from giving a negative row, e.g. 12
        // gives 0.
        return Math.max(0, Math.min(LAST_RED_ROW, HURT_TICKS - hurtTime));
    }

    /**
     * The white column in the last ticks of a death, rising to full white: hurtTime 2 gives 8 and
     * 1 gives 15.
     */
    public static int whiteColumn(int hurtTime) {
        // hurtTime 3 gives t 0 and column 0; 0 gives t 1.5, clamped to full white.
        float t = (WHITE_TICKS + 1 - hurtTime) / (float) WHITE_TICKS;
        return Math.max(0, Math.min(FULL_WHITE, Math.round(FULL_WHITE * t)));
    }

    /**
     * The height where the health bar ends: the share of the model's height that the health
     * left fills, from the bottom; e.g. Y from 0 to 2 at 15 of 20 health gives 1.5.
     */
    public static float barCut(float minY, float maxY, float health, float maxHealth) {
        // A zero max health counts as empty, so the cut sits at the bottom.
        float ratio = maxHealth <= 0f ? 0f : Math.max(0f, Math.min(1f, health / maxHealth));
        // The ratio is clamped, so health above the max stops at maxY and negative health at minY.
        return minY + (maxY - minY) * ratio;
    }
}
