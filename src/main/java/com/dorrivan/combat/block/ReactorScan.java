package com.dorrivan.combat.block;

import com.dorrivan.combat.registry.ModBlocks;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.LevelChunkSection;
import net.minecraft.world.level.chunk.status.ChunkStatus;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * Barrido repartido en ticks que notifica a los bloques alimentables (etiqueta POWERABLE)
 * dentro del radio de un reactor.
 */
public final class ReactorScan {
    /** Barrido acotado por tick para no tirar el servidor con radios grandes. */
    public static final int POSITIONS_PER_TICK = 40_000;
    /**
     * This caps the neighborChanged calls per tick, because each call can cause more updates.
     */
    public static final int UPDATES_PER_TICK = 256;

    /**
     * Scans waiting to run. Only the server thread touches this list, so it has no locking.
     */
    private static final List<Scan> PENDING = new ArrayList<>();

    private ReactorScan() {
    }

    /** Descarta todo el trabajo en curso. */
    public static void clear() {
        PENDING.clear();
    }

    /** Encola un barrido que se reparte a lo largo de varios ticks; reemplaza el del mismo centro. */
    public static void request(ServerLevel level, BlockPos center, int radius) {
        // A repeat request for the same centre replaces the old scan, and a radius of zero or less
        // cancels it.
        BlockPos origin = center.immutable();
        PENDING.removeIf(scan -> scan.level == level && scan.center.equals(origin));
        if (radius > 0) {
            PENDING.add(new Scan(level, origin, radius));
        }
    }

    public static void onServerTick(ServerTickEvent.Post event) {
        if (PENDING.isEmpty()) {
            return;
        }
        // Scans are served in list order from one shared budget. Once it runs out, the remaining
        // scans wait untouched.
        Budget budget = new Budget(POSITIONS_PER_TICK, UPDATES_PER_TICK);
        // copia: el bucle retira de PENDING los barridos terminados
        for (Scan scan : new ArrayList<>(PENDING)) {
            if (budget.positions <= 0 || budget.updates <= 0) {
                break; // el resto continúa el próximo tick
            }
            if (scan.advance(budget)) {
                // The scan is removed by identity, so another scan that equals it is not removed
                // by mistake.
                PENDING.removeIf(pending -> pending == scan);
            }
        }
    }

    /** Un bloque nuevo dentro de algún radio activo se recalcula al instante, sin esperar al barrido. */
    public static void onBlockPlace(BlockEvent.EntityPlaceEvent event) {
        if (!(event.getLevel() instanceof ServerLevel level)) {
            return;
        }
        BlockPos placed = event.getPos();
        // Solo los bloques con la etiqueta POWERABLE merecen una consulta.
        if (!event.getPlacedBlock().is(ReactorTags.POWERABLE)) {
            return;
        }
        BlockPos reactor = ActiveReactors.covering(level, placed);
        if (reactor == null) {
            return;
        }
        // Every placement of a powerable block in range rebuilds the whole network for the level,
        // before the block is recalculated on it.
        ReactorNetwork.rebuild(level);
        level.neighborChanged(placed, ModBlocks.NETHER_REACTOR.get(), reactor);
    }

    /** Una remoción puede cambiar la red; se reconstruye al momento. */
    public static void onBlockBreak(BlockEvent.BreakEvent event) {
        if (event.getLevel() instanceof ServerLevel level) {
            ReactorNetwork.rebuild(level);
        }
    }

    private static final class Budget {
        int positions;
        int updates;

        Budget(int positions, int updates) {
            this.positions = positions;
            this.updates = updates;
        }
    }

    /**
     * Same cursor layout as the blast. Here every skip costs one position, so a scan over many
     * empty chunks still finishes over a number of ticks.
     */
    private static final class Scan {
        private final ServerLevel level;
        private final BlockPos center;
        private final int radiusSq;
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
        private boolean done;

        Scan(ServerLevel level, BlockPos center, int radius) {
            this.level = level;
            this.center = center;
            // The radius is squared in int arithmetic, which is exact for any radius up to 46340.
            this.radiusSq = radius * radius;
            this.minChunkX = (center.getX() - radius) >> 4;
            this.maxChunkX = (center.getX() + radius) >> 4;
            this.minChunkZ = (center.getZ() - radius) >> 4;
            this.maxChunkZ = (center.getZ() + radius) >> 4;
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

        /** Avanza hasta agotar el presupuesto compartido del tick. Devuelve {@code true} al terminar. */
        boolean advance(Budget budget) {
            while (budget.positions > 0 && budget.updates > 0) {
                if (done) {
                    return true;
                }
                // Chunks that are not loaded are skipped and never revisited by this scan.
                ChunkAccess chunk = level.getChunk(chunkX, chunkZ, ChunkStatus.FULL, false);
                if (chunk == null) {
                    budget.positions--;
                    if (nextChunk()) return true;
                    continue;
                }
                if (sectionY > maxSectionY) {
                    budget.positions--;
                    if (nextChunk()) return true;
                    continue;
                }
                LevelChunkSection section = chunk.getSection(chunk.getSectionIndexFromSectionY(sectionY));
                if (section.hasOnlyAir()) {
                    budget.positions--;
                    sectionY++;
                    cell = 0;
                    continue;
                }
                int baseX = chunkX << 4;
                int baseZ = chunkZ << 4;
                int baseY = sectionY << 4;
                while (cell < 4096 && budget.positions > 0 && budget.updates > 0) {
                    // Cell order is x, then z, then y: cell = x + 16*z + 256*y.
                    int lx = cell & 15;
                    int lz = (cell >> 4) & 15;
                    int ly = (cell >> 8) & 15;
                    cell++;
                    budget.positions--;
                    int x = baseX + lx;
                    int y = baseY + ly;
                    int z = baseZ + lz;
                    int dx = x - center.getX();
                    int dy = y - center.getY();
                    int dz = z - center.getZ();
                    // Cells outside the sphere are skipped but still cost a position.
                    if (dx * dx + dy * dy + dz * dz > radiusSq) {
                        continue;
                    }
                    BlockState state = section.getBlockState(lx, ly, lz);
                    if (state.is(ReactorTags.POWERABLE)) {
                        // The reactor block is the source of the update and the centre is its
                        // position.
                        level.neighborChanged(new BlockPos(x, y, z), ModBlocks.NETHER_REACTOR.get(), center);
                        budget.updates--;
                    }
                }
                if (cell >= 4096) {
                    sectionY++;
                    cell = 0;
                }
            }
            return done;
        }

        /** Avanza al siguiente chunk; devuelve {@code true} si ya no quedan más. */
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
