package com.dorrivan.combat.special;

/**
 * La forma visual del disparo de arcabuz, sin clases de Minecraft:
 * constantes y funciones puras para el FX del disparo y de la mecha.
 */
public final class ArcabuzMuzzle {

    private ArcabuzMuzzle() {
    }

    // --- La salida del tiro ---------------------------------------------------

    /** Hacia ADELANTE desde los ojos: que salga frente a la cara, no del cuerpo. */
    public static final double FORWARD = 1.05D;

    /** A la DERECHA (derecha del jugador): el costado desde el que se sostiene. */
    public static final double RIGHT = 0.30D;

    /** Vertical: un poco por debajo de los ojos. */
    public static final double UP = -0.18D;

    // --- El retroceso ---------------------------------------------------------

    /** Empujón horizontal hacia atrás. */
    public static final double RECOIL = 0.25D;

    /** Mungus lleva 4× el empuje. */
    public static final double MUNGUS_RECOIL_FACTOR = 4.0D;

    // --- Fogonazo y humo de la salida -----------------------------------------

    public static final int FLASH_COUNT = 3;

    public static final double FLASH_SPREAD = 0.02D;

    public static final int SMOKE_COUNT = 18;

    public static final double SMOKE_SPREAD = 0.09D;

    public static final double SMOKE_SPEED = 0.12D;

    // --- Humo de la mecha -----------------------------------------------------

    public static final int FUSE_SMOKE_COUNT = 6;

    public static final double FUSE_SMOKE_SPREAD = 0.012D;

    public static final double FUSE_SMOKE_SPEED = 0.05D;

    /** Punto del que sale el humo de la mecha. */
    public static final double FUSE_RIGHT = 0.26D;

    public static final double FUSE_UP = -0.10D;

    public static final double FUSE_FORWARD = 0.80D;

    // --- La lava del disparo --------------------------------------------------

    /** El tiro le pegó a algo. */
    public static boolean drewAtSomething(int targetsHit) {
        // Only targets that hurt() accepted count; targets found in the cone but not damaged do
        // not.
        return targetsHit > 0;
    }

    /** La ráfaga de lava: si le pegó a algo, 4 por blanco; si no, 6 al vacío. */
    public static final int LAVA_PER_TARGET = 4;

    public static final int LAVA_WITHOUT_TARGETS = 6;

    public static int lavaCount(int targetsHit) {
        // Example: 3 targets give 12, none give 6; blast() only uses the count for misses.
        return targetsHit > 0 ? LAVA_PER_TARGET * targetsHit : LAVA_WITHOUT_TARGETS;
    }

    // Direcciones uniformes sobre la esfera, para la lava sin blancos.
    private static final java.util.Random RANDOM = new java.util.Random();

    public static double[] randomDirection() {
        // Uniform y in [-1,1] with a uniform angle gives an even spread over the sphere, by
        // Archimedes' theorem.
        double y = RANDOM.nextDouble() * 2.0D - 1.0D;
        double angle = RANDOM.nextDouble() * Math.PI * 2.0D;
        // The max() guards against rounding leaving 1 - y² slightly negative.
        double flat = Math.sqrt(Math.max(0.0D, 1.0D - y * y));
        return new double[]{flat * Math.cos(angle), y, flat * Math.sin(angle)};
    }

    /**
     * Una ráfaga del FX: eje, cantidad, dispersión y velocidad; velocidad 0
     * se queda en la salida, mayor se esparce.
     */
    public record Burst(double[] direction, int count, double spread, double speed) { }

    /** El humo de la mecha: una ráfaga hacia arriba. */
    public static Burst[] fuseSmoke() {
        // A new array every call, so callers may change it freely.
        return new Burst[]{new Burst(new double[]{0D, 1D, 0D}, FUSE_SMOKE_COUNT, FUSE_SMOKE_SPREAD, FUSE_SMOKE_SPEED)};
    }

    /**
     * Las ráfagas de un disparo sobre el eje {@code direction}: el fogonazo
     * quieto en la salida y el humo que se esparce.
     */
    public static Burst[] bursts(double[] direction) {
        return new Burst[]{
                new Burst(direction, FLASH_COUNT, FLASH_SPREAD, 0.0D),
                new Burst(direction, SMOKE_COUNT, SMOKE_SPREAD, SMOKE_SPEED)
        };
    }
}
