// Stand-in for Minecraft's DeltaTracker.
package net.minecraft.client;

public interface DeltaTracker {
    DeltaTracker ZERO = new Timer(0F);
    DeltaTracker ONE = new Timer(1F);

    float getGameTimeDeltaTicks();

    float getGameTimeDeltaPartialTick(boolean runsNormally);

    float getRealtimeDeltaTicks();

    /** The game's frame clock: how far the frame is between two game ticks. */
    final class Timer implements DeltaTracker {
        private float partialTick;
        private boolean paused;

        public Timer(float partialTick) {
            this.partialTick = partialTick;
        }

        public void setPartialTick(float partialTick) {
            this.partialTick = Math.max(0F, Math.min(1F, partialTick));
        }

        public void pause(boolean paused) {
            this.paused = paused;
        }

        /**
         * Both this and getRealtimeDeltaTicks give a fixed 1 here; Minecraft's Timer measures them
         * from the real time between frames.
         */
        @Override
        public float getGameTimeDeltaTicks() {
            return 1F;
        }

        @Override
        public float getGameTimeDeltaPartialTick(boolean runsNormally) {
            return !runsNormally && paused ? 1F : partialTick;
        }

        @Override
        public float getRealtimeDeltaTicks() {
            return 1F;
        }
    }
}
