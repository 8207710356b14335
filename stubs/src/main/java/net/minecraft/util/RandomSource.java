// Stand-in for Minecraft's RandomSource.
package net.minecraft.util;

public interface RandomSource {
    static RandomSource create() {
        return new Plain(new java.util.Random());
    }

    static RandomSource create(long seed) {
        return new Plain(new java.util.Random(seed));
    }

    void setSeed(long seed);

    int nextInt();

    int nextInt(int bound);

    /**
     * Gives origin when origin >= bound; the game's RandomSource throws IllegalArgumentException
     * there.
     */
    default int nextInt(int origin, int bound) {
        return origin >= bound ? origin : origin + nextInt(bound - origin);
    }

    default int nextIntBetweenInclusive(int min, int max) {
        return nextInt(max - min + 1) + min;
    }

    long nextLong();

    boolean nextBoolean();

    float nextFloat();

    double nextDouble();

    double nextGaussian();

    default double triangle(double center, double spread) {
        return center + spread * (nextDouble() - nextDouble());
    }

    /** Plain java.util.Random behind the interface. */
    final class Plain implements RandomSource {
        private final java.util.Random random;

        Plain(java.util.Random random) { this.random = random; }

        @Override public void setSeed(long seed) { random.setSeed(seed); }
        @Override public int nextInt() { return random.nextInt(); }
        @Override public int nextInt(int bound) { return random.nextInt(bound); }
        @Override public long nextLong() { return random.nextLong(); }
        @Override public boolean nextBoolean() { return random.nextBoolean(); }
        @Override public float nextFloat() { return random.nextFloat(); }
        @Override public double nextDouble() { return random.nextDouble(); }
        @Override public double nextGaussian() { return random.nextGaussian(); }
    }
}
