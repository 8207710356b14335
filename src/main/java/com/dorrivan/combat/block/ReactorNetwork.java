package com.dorrivan.combat.block;

import com.mojang.logging.LogUtils;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

import org.slf4j.Logger;

/**
 * Red de redstone alcanzable desde cada reactor activo (BFS acotado al radio del reactor).
 * El resultado es el conjunto de cables de todos los reactores encendidos, agrupado por dimensión.
 */
public final class ReactorNetwork {
    /**
     * Access here is static and not synchronised. Only the WIRE_BY_LEVEL map is concurrent.
     */
    private static final Logger log = LogUtils.getLogger();
    /** Tope de recorrido por reactor para no colgar el servidor con una red monstruosa. */
    public static final int MAX_NODES = 50_000;

    /** Cables que pertenecen a la red de algún reactor activo, por dimensión. */
    private static final Map<ResourceKey<Level>, Set<BlockPos>> WIRE_BY_LEVEL = new ConcurrentHashMap<>();
    /** Indica si la posición marcada con {@link #begin} pertenece a la red. */
    private static boolean pending;

    private ReactorNetwork() {
    }

    public static boolean contains(Level level, BlockPos pos) {
        Set<BlockPos> wire = WIRE_BY_LEVEL.get(level.dimension());
        // The position is made immutable before the lookup so a mutable position can still match.
        return wire != null && wire.contains(pos.immutable());
    }

    public static void begin(Level level, BlockPos pos) {
        pending = contains(level, pos);
    }

    public static boolean pendingNoDecay() {
        return pending;
    }

    public static void end() {
        pending = false;
    }

    /** Recorre la red de todos los reactores activos en {@code level} y reemplaza su conjunto. */
    public static void rebuild(ServerLevel level) {
        Set<BlockPos> wire = new HashSet<>();
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        // Every reactor is walked, not only the ones affected. The result fully replaces this
        // level's set.
        List<ActiveReactors.Entry> entries = ActiveReactors.entries(level);

        // Inventario completo de reactores y radios, activos o no, para el registro
        StringBuilder registro = new StringBuilder("[");

        for (ActiveReactors.Entry entry : entries) {
            BlockPos origin = entry.pos();
            // This reads the ACTIVE property and will throw if the block at origin is not a
            // reactor.
            boolean activo = level.getBlockState(origin).getValue(NetherReactorBlock.ACTIVE);
            registro.append(origin.toShortString()).append(" radio=").append(entry.radius())
                    .append(activo ? " ACTIVO" : " apagado").append("; ");
            if (!activo) {
                continue;
            }
            // The radius is squared in long arithmetic to avoid overflow.
            long radiusSq = (long) entry.radius() * entry.radius();

            Deque<BlockPos> queue = new ArrayDeque<>();
            // Semilla: vecinos inmediatos del reactor que caen dentro de la esfera.
            for (Direction direction : Direction.values()) {
                BlockPos neighbor = origin.relative(direction);
                if (within(origin, neighbor, radiusSq)) {
                    queue.add(neighbor);
                }
            }

            Set<BlockPos> visited = new HashSet<>();
            int budget = MAX_NODES;
            // The budget is spent on each dequeue, including duplicates, so a large network is cut
            // off at MAX_NODES per reactor.
            while (!queue.isEmpty() && budget-- > 0) {
                BlockPos pos = queue.poll().immutable();
                if (!visited.add(pos)) {
                    continue;
                }
                BlockState state = level.getBlockState(cursor.set(pos));
                // Only wire is recorded. Repeaters, torches and the like only carry the walk
                // onward.
                if (state.is(Blocks.REDSTONE_WIRE)) {
                    wire.add(pos);
                }
                // A block that does not conduct is still visited, so it is not tried again. The
                // walk just does not continue through it.
                if (!conducts(state)) {
                    continue; // no conduce: la red no sigue por aquí
                }
                for (Direction direction : Direction.values()) {
                    BlockPos neighbor = pos.relative(direction);
                    if (!visited.contains(neighbor) && within(origin, neighbor, radiusSq)) {
                        queue.add(neighbor);
                    }
                }
            }
        }

        // An empty result removes the entry, so contains returns false rather than checking an
        // empty set.
        if (wire.isEmpty()) {
            WIRE_BY_LEVEL.remove(level.dimension());
        } else {
            WIRE_BY_LEVEL.put(level.dimension(), wire);
        }
        log.info("[red] rebuild en {}: {} cables (reactores visibles con radio) {}",
                level.dimension().location(), wire.size(), registro.append(']'));
    }

    /** Condicionador esférico compartido por la semilla y el BFS; el centro es el reactor. */
    private static boolean within(BlockPos origin, BlockPos pos, long radiusSq) {
        long dx = pos.getX() - origin.getX();
        long dy = pos.getY() - origin.getY();
        long dz = pos.getZ() - origin.getZ();
        return dx * dx + dy * dy + dz * dz <= radiusSq;
    }

    /** La red solo avanza por componentes de redstone que conducen. */
    private static boolean conducts(BlockState state) {
        return state.is(Blocks.REDSTONE_WIRE)
                || state.is(Blocks.REPEATER)
                || state.is(Blocks.COMPARATOR)
                || state.is(Blocks.REDSTONE_TORCH)
                || state.is(Blocks.REDSTONE_WALL_TORCH)
                || state.is(Blocks.REDSTONE_BLOCK);
    }

    public static void clear() {
        WIRE_BY_LEVEL.clear();
    }
}
