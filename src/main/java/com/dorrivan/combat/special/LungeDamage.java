package com.dorrivan.combat.special;

/**
 * Las cuentas de la embestida de la {@link com.dorrivan.combat.core.weapon.WeaponProfile#ROPERA Ropera}:
 * daño por blanco, impulso, techo de distancia, detención y las cajas de golpe. Puro y sin mundo.
 */
public final class LungeDamage {

    /** Fracción del daño del arma que hace cada golpe de la embestida, antes del multiplicador. */
    public static final float LUNGE_DAMAGE_SHARE = 0.75f;

    /** Cuánto sube el multiplicador por cada blanco ya golpeado en la misma embestida. */
    public static final float STEP_PER_TARGET = 0.375f;

    /** Tope del multiplicador de daño. */
    public static final float MAX_MULTIPLIER = 4.00f;

    /**
     * With a step of 0.375, index 8 gives exactly 1 + 8 * 0.375 = 4.0, the MAX_MULTIPLIER cap.
     */
    public static final int TARGETS_TO_CAP = 8;

    /**
     * Ticks a lunge lasts, the span of its effect; the lunge ends when LungeState.advance stops
     * running.
     */
    public static final int WINDOW_TICKS = 20;

    // --- arranque ---

    public static final double BASE_IMPULSE = 1.0;
    /**
     * Added per material rank, e.g. rank 5 gives 1.0 + 5 * 0.02 = 1.1 impulse.
     */
    public static final double PER_TIER_IMPULSE = 0.02;

    public static final float COOLDOWN_FACTOR = 8f;

    /** Inmunidad del jugador al arrancar la embestida. */
    public static final int INVULNERABLE_TICKS = 6;

    // --- límite del movimiento ---

    public static final double HOP_HEIGHT = 1.2; // altura del arranque
    public static final double DISTANCE_PER_IMPULSE = 6.0; // distancia por unidad de impulso
    public static final double CEILING_MARGIN = 3.0; // margen del techo sobre la distancia estimada

    /** Por debajo de este paso por tick, la embestida se considera detenida. */
    public static final double STILL = 0.02;

    /** Fracción del alcance que es el medio lado del cubo de golpe. */
    public static final double CUBE_RADIUS = 0.5;

    /** Altura del centro del cubo sobre los pies del jugador. */
    public static final double PLAYER_CENTRE_HEIGHT = 0.9;

    private LungeDamage() {}

    // --- cuentas ---

    /** Distancia estimada de la embestida para un rango de material. */
    public static double estimatedDistance(int materialRank) {
        // Rank 5: 1.1 * 6.0 = 6.6 blocks estimated, and the ceiling is 19.8 blocks.
        return impulseFor(materialRank) * DISTANCE_PER_IMPULSE;
    }

    /** @return el multiplicador de daño del blanco en la posición {@code index}; 1 si es negativa. */
    public static float multiplierFor(int index) {
        if (index < 0) {
            return 1f;
        }
        // The multiplier grows linearly and is capped, e.g. index 2 gives 1.75 and index 10 gives
        // 4.0. A negative index gives 1.
        return Math.min(MAX_MULTIPLIER, 1f + index * STEP_PER_TARGET);
    }

    /** El daño del arma, escalado por el lugar del blanco en la fila. */
    public static float damageFor(float weaponDamage, int index) {
        // E.g. 8 damage at index 2 gives 8 * 0.75 * 1.75 = 10.5.
        return weaponDamage * LUNGE_DAMAGE_SHARE * multiplierFor(index);
    }

    // --- impulso ---

    /** Impulso de la embestida: crece con el rango del material; los rangos negativos cuentan como 0. */
    public static double impulseFor(int materialRank) {
        // Negative ranks are clamped to 0, so the impulse is never below BASE_IMPULSE.
        return BASE_IMPULSE + Math.max(0, materialRank) * PER_TIER_IMPULSE;
    }

    /** Distancia máxima que la embestida puede recorrer antes de considerarse ilegal. */
    public static double ceilingFor(int materialRank) {
        return estimatedDistance(materialRank) * CEILING_MARGIN;
    }

    /** @return si el paso de este tick es tan corto que la embestida se detuvo. */
    public static boolean stopped(double stepThisTick) {
        // Strictly less than: a step of exactly 0.02 still counts as moving.
        return stepThisTick < STILL;
    }

    /** Distancia horizontal entre el punto de partida y el actual. */
    public static double travelled(double startX, double startZ, double x, double z) {
        double dx = x - startX;
        double dz = z - startZ;
        // Only X and Z are used, so height changes during the hop do not count as distance.
        return Math.sqrt(dx * dx + dz * dz);
    }

    /** @return si la distancia recorrida no supera el techo. */
    public static boolean legal(int materialRank, double travelled) {
        return travelled <= ceilingFor(materialRank);
    }

    /**
     * Caja que cubre el trayecto entre dos puntos, ensanchada por el alcance; en altura va de
     * {@code -reach/4} a {@code 1.8 + reach/4}, relativa a los pies.
     */
    public static double[] swept(double fromX, double fromZ, double toX, double toZ, double reach) {
        // The horizontal padding is the full reach, not half of it. The Y values are relative to
        // the feet, not absolute.
        double half = reach;
        double height = reach * 0.25;
        return new double[] {
                Math.min(fromX, toX) - half, - height, Math.min(fromZ, toZ) - half,
                Math.max(fromX, toX) + half, 1.8 + height, Math.max(fromZ, toZ) + half
        };
    }

    /** Cubo de lado {@code reach} centrado en el cuerpo del jugador. */
    public static double[] cube(double x, double feetY, double z, double reach) {
        // E.g. a reach of 3 gives a half side of 1.5, a cube 3 blocks wide reaching from 0.9 - 1.5
        // below to 0.9 + 1.5 above the feet.
        double half = reach * CUBE_RADIUS;
        double centreY = feetY + PLAYER_CENTRE_HEIGHT;
        return new double[] {
                x - half, centreY - half, z - half,
                x + half, centreY + half, z + half
        };
    }
}
