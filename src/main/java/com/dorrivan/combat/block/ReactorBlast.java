/*
 * Removes every breakable block inside a sphere gradually, a slice per server tick, and shows a
 * growing particle wave while it works. request queues a job, replacing any queued one for the
 * same level and center, and onServerTick hands the queued jobs one shared Budget in queue order.
 * Each Blast keeps a cursor of chunk X, chunk Z, section Y and cell, so each tick resumes where
 * the last stopped. Jobs that are not finished emit a wave after their turn, and finished jobs
 * leave the queue.
 */
package com.dorrivan.combat.block;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.LevelChunkSection;
import net.minecraft.world.level.chunk.status.ChunkStatus;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * Destrucción progresiva: distribuye el trabajo en muchos ticks con un presupuesto de
 * posiciones y otro de remociones, y emite un frente de partículas que crece con el volumen
 * ya destruido.
 */
public final class ReactorBlast {
    /**
     * Kept in request order, so older blasts take from each tick's budget first.
     */
    private static final List<Blast> PENDING = new ArrayList<>();

    private ReactorBlast() {
    }

    /**
     * The immutable copy keeps the stored center stable for later equals checks; a radius of zero
     * or less only cancels a queued job.
     */
    public static void request(ServerLevel level, BlockPos center, int radius) {
        BlockPos origin = center.immutable();
        PENDING.removeIf(blast -> blast.level == level && blast.center.equals(origin));
        if (radius > 0) {
            PENDING.add(new Blast(level, origin, radius));
        }
    }

    public static boolean running() {
        return !PENDING.isEmpty();
    }

    public static void onServerTick(ServerTickEvent.Post event) {
        if (PENDING.isEmpty()) {
            return;
        }
        // One budget serves all blasts. Once it is spent, later blasts' advance returns without
        // work, but they still emit a wave.
        Budget budget = new Budget(ReactorOverload.BLAST_POSITIONS_PER_TICK, ReactorOverload.BLAST_REMOVALS_PER_TICK);
        Iterator<Blast> iterator = PENDING.iterator();
        while (iterator.hasNext()) {
            Blast blast = iterator.next();
            if (blast.advance(budget)) {
                iterator.remove();
            } else {
                blast.emitWave();
            }
        }
    }

    private static final class Budget {
        int positions;
        int removals;

        Budget(int positions, int removals) {
            this.positions = positions;
            this.removals = removals;
        }
    }

    private static final class Blast {
        private final ServerLevel level;
        private final BlockPos center;
        private final int radius;
        private final int radiusSq;
        private final long volume;
        private final int minChunkX;
        private final int maxChunkX;
        private final int minChunkZ;
        private final int maxChunkZ;
        private final int minSectionY;
        private final int maxSectionY;
        private int chunkX;
        private int chunkZ;
        private int sectionY;
        private int cell;
        private long destroyed;
        private boolean done;

        Blast(ServerLevel level, BlockPos center, int radius) {
            this.level = level;
            this.center = center;
            this.radius = radius;
            this.radiusSq = radius * radius;
            // Floored at 1 so the division in emitWave never divides by zero.
            this.volume = Math.max(1L, ReactorOverload.sphereVolume(radius));
            // The arithmetic shift floors negatives: center x -3 with radius 5 gives -8 >> 4 = -1
            // and 2 >> 4 = 0, so chunks -1 to 0.
            this.minChunkX = (center.getX() - radius) >> 4;
            this.maxChunkX = (center.getX() + radius) >> 4;
            this.minChunkZ = (center.getZ() - radius) >> 4;
            this.maxChunkZ = (center.getZ() + radius) >> 4;
            // Sections are clamped to the world's vertical limits, and the range is inclusive at
            // both ends. A sphere wholly outside them gives hi < lo, so done is set and the first
            // advance returns true.
            int lo = Math.max(level.getMinSection(), (center.getY() - radius) >> 4);
            int hi = Math.min(level.getMaxSection() - 1, (center.getY() + radius) >> 4);
            this.minSectionY = lo;
            this.maxSectionY = hi;
            this.chunkX = minChunkX;
            this.chunkZ = minChunkZ;
            this.sectionY = lo;
            this.cell = 0;
            this.done = hi < lo;
        }

        /**
         * Returns true once the cursor has passed the last chunk, and false when the budget runs
         * out. Skipping a missing chunk, a finished column or an all-air section costs nothing
         * from the budget.
         */
        boolean advance(Budget budget) {
            while (budget.positions > 0 && budget.removals > 0) {
                if (done) {
                    return true;
                }
                // With false the chunk is not loaded, so an unloaded chunk is skipped for good and
                // never revisited.
                ChunkAccess chunk = level.getChunk(chunkX, chunkZ, ChunkStatus.FULL, false);
                if (chunk == null) {
                    if (nextChunk()) {
                        return true;
                    }
                    continue;
                }
                if (sectionY > maxSectionY) {
                    if (nextChunk()) {
                        return true;
                    }
                    continue;
                }
                LevelChunkSection section = chunk.getSection(chunk.getSectionIndexFromSectionY(sectionY));
                if (section.hasOnlyAir()) {
                    sectionY++;
                    cell = 0;
                    continue;
                }

                int baseX = chunkX << 4;
                int baseZ = chunkZ << 4;
                int baseY = sectionY << 4;
                // A cell packs local coordinates: the low 4 bits are x, the next 4 are z, the top
                // 4 are y. For example, 273 gives lx 1, lz 1, ly 1.
                while (cell < 4096 && budget.positions > 0 && budget.removals > 0) {
                    int lx = cell & 15;
                    int lz = (cell >> 4) & 15;
                    int ly = (cell >> 8) & 15;
                    // The cell counts against positions before the sphere test, so positions
                    // outside the sphere still cost budget but no removals.
                    cell++;
                    budget.positions--;

                    int x = baseX + lx;
                    int y = baseY + ly;
                    int z = baseZ + lz;
                    int dx = x - center.getX();
                    int dy = y - center.getY();
                    int dz = z - center.getZ();
                    if (dx * dx + dy * dy + dz * dz > radiusSq) {
                        continue;
                    }
                    BlockState state = section.getBlockState(lx, ly, lz);
                    // A negative default destroy time marks an unbreakable block, which is left in
                    // place along with air.
                    if (state.isAir() || state.getBlock().defaultDestroyTime() < 0.0F) {
                        continue;
                    }
                    BlockPos at = new BlockPos(x, y, z);
                    // Blocks holding a fluid are set to air with UPDATE_ALL so the fluid goes too. Dry
                    // blocks are removed with isMoving set to false.
                    if (state.getFluidState().isEmpty()) {
                        level.removeBlock(at, false);
                    } else {
                        level.setBlock(at, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
                    }
                    destroyed++;
                    budget.removals--;
                }
                // The cursor moves to the next section only after all 4096 cells are done.
                // Otherwise it stays mid-section for the next tick.
                if (cell >= 4096) {
                    sectionY++;
                    cell = 0;
                }
            }
            return done;
        }

        void emitWave() {
            // The cube root maps the destroyed volume to a radius. With radius 10 the volume is
            // 4189, and 524 destroyed gives a fraction of about 0.125, a cube root of 0.5 and a
            // wave radius of 5.
            double fraction = Math.min(1.0, (double) destroyed / volume);
            double waveRadius = radius * Math.cbrt(fraction);
            // Early on, when little is destroyed, no particles are sent at all.
            if (waveRadius < 0.75) {
                return;
            }
            double cx = center.getX() + 0.5;
            double cy = center.getY() + 0.5;
            double cz = center.getZ() + 0.5;

            level.sendParticles(ParticleTypes.CLOUD, cx, cy, cz,
                    30, waveRadius * 0.6, waveRadius * 0.6, waveRadius * 0.6, 0.01);
            level.sendParticles(ParticleTypes.ASH, cx, cy, cz,
                    24, waveRadius * 0.75, waveRadius * 0.45, waveRadius * 0.75, 0.02);
            // Explosion particles appear only on game ticks divisible by four.
            if ((level.getGameTime() & 3L) == 0L) {
                level.sendParticles(ParticleTypes.EXPLOSION, cx, cy, cz,
                        2, waveRadius * 0.5, waveRadius * 0.5, waveRadius * 0.5, 0.0);
            }
        }

        /**
         * Z is the inner loop and X the outer. Each new column restarts at the lowest section and
         * cell zero, and true is returned once X passes its maximum.
         */
        private boolean nextChunk() {
            chunkZ++;
            if (chunkZ > maxChunkZ) {
                chunkZ = minChunkZ;
                chunkX++;
            }
            if (chunkX > maxChunkX) {
                done = true;
                return true;
            }
            sectionY = minSectionY;
            cell = 0;
            return false;
        }
    }
}
