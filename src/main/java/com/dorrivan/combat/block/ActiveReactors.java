package com.dorrivan.combat.block;

import com.mojang.logging.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;

import org.slf4j.Logger;

/**
 * Catálogo en memoria de los reactores encendidos, por nivel, con el radio que protege cada uno.
 */
public final class ActiveReactors {
    private static final Logger log = LogUtils.getLogger();

    private record Reactor(BlockPos pos, int radius) {
    }

    private static final Object LOCK = new Object();
    /**
     * Keyed by the level itself: the client's and the server's copy of one dimension keep entries
     * of their own.
     */
    private static final Map<Level, List<Reactor>> BY_LEVEL = new ConcurrentHashMap<>();

    /**
     * Total de reactores vivos. {@link #covering} lo consulta como atajo para no recorrer el catálogo
     * cuando no hay ningún reactor.
     */
    private static final AtomicInteger TOTAL = new AtomicInteger();

    private ActiveReactors() {
    }

    /**
     * Alta (o actualización) del reactor en esa posición.
     * Radio {@code <= 0} da de baja al reactor en vez de anotarlo.
     */
    public static void add(Level level, BlockPos pos, int radius) {
        // This lets callers push a radius of 0 to switch a reactor off with the same call.
        if (radius <= 0) {
            remove(level, pos);
            return;
        }
        var at = pos.immutable();
        synchronized (LOCK) {
            var list = BY_LEVEL.computeIfAbsent(level, k -> new CopyOnWriteArrayList<>());
            // Replaces any earlier entry at the same position, so a position is never listed twice
            // and the radius is updated.
            list.removeIf(r -> r.pos().equals(at));
            list.add(new Reactor(at, radius));
            // Recounted under the lock so TOTAL matches BY_LEVEL after every change; covering()
            // relies on it reaching 0.
            TOTAL.set(countAll());
        }
    }

    /**
     * Baja del reactor en esa posición (si estaba).
     */
    public static void remove(Level level, BlockPos pos) {
        var at = pos.immutable();
        synchronized (LOCK) {
            var list = BY_LEVEL.get(level);
            if (list == null) return;
            // The removal result is captured first, because the list may be dropped from the map
            // just below.
            boolean dio = list.removeIf(r -> r.pos().equals(at)); // medir ANTES de volver a contar
            // Empty lists are dropped so readers find null instead of an empty entry.
            if (list.isEmpty()) BY_LEVEL.remove(level);
            TOTAL.set(countAll());
            // Se registra quién dio de baja el reactor, para diagnóstico.
            if (dio) log.info("[red] reactor {} dado de baja en {} -- por {}",
                    at, level.dimension().location(),
                    new Throwable().getStackTrace()[1].getClassName() + "."
                            + new Throwable().getStackTrace()[1].getMethodName());
        }
    }

    /**
     * ¿{@code pos} está dentro del radio de algún reactor encendido?
     */
    public static boolean covers(Level level, BlockPos pos) {
        return covering(level, pos) != null;
    }

    /**
     * Como {@link #covers}, pero devuelve la posición del reactor que cubre {@code pos}, o null si no
     * hay ninguno. Lee sin tomar el cerrojo: las listas son copiadas al escribir.
     */
    public static BlockPos covering(Level level, BlockPos pos) {
        // This can be read briefly out of step with BY_LEVEL; the lookups below still handle a
        // missing list.
        if (TOTAL.get() == 0) return null; // sin reactores en ningún nivel
        var list = BY_LEVEL.get(level);
        if (list == null || list.isEmpty()) return null;
        for (var r : list) {
            // Un reactor no se cubre a sí mismo.
            if (pos.equals(r.pos())) continue;
            double dx = pos.getX() - r.pos().getX();
            double dy = pos.getY() - r.pos().getY();
            double dz = pos.getZ() - r.pos().getZ();
            double max = r.radius();
            // Squared distances avoid a square root. For example, an offset of (3,4,0) gives 25,
            // which is inside radius 5 because 25 <= 25.
            if (dx * dx + dy * dy + dz * dz <= max * max) return r.pos();
        }
        return null;
    }

    /**
     * Una fila del catálogo público: dónde está el reactor y su radio en bloques.
     */
    public record Entry(BlockPos pos, int radius) {}

    /**
     * Los reactores vivos en ese nivel (o vacía). Devuelve una copia: no refleja las altas y bajas
     * posteriores.
     */
    public static List<Entry> entries(Level level) {
        var list = BY_LEVEL.get(level);
        if (list == null || list.isEmpty()) return List.of();
        var out = new ArrayList<Entry>(list.size());
        for (var r : list) out.add(new Entry(r.pos(), r.radius()));
        return out;
    }

    /**
     * Vacía el catálogo.
     */
    public static void clear() {
        synchronized (LOCK) {
            BY_LEVEL.clear();
            TOTAL.set(0);
        }
    }

    /** Cuántos reactores hay encendidos en todos los niveles. */
    public static int total() {
        return TOTAL.get();
    }

    /**
     * ¿Hay alguna {@link ReactorTags#SWITCH palanca} pegada al reactor dando señal? Recorre las seis caras:
     * el reactor no tiene un "frente".
     */
    public static boolean switchSignal(Level level, BlockPos at) {
        for (var face : Direction.values()) {
            var neighbor = at.relative(face);
            if (level.getBlockState(neighbor).is(ReactorTags.SWITCH)
                    && level.getSignal(neighbor, face) > 0) {
                return true;
            }
        }
        return false;
    }

    private static int countAll() {
        int n = 0;
        for (var list : BY_LEVEL.values()) n += list.size();
        return n;
    }
}
