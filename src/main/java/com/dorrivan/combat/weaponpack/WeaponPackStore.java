package com.dorrivan.combat.weaponpack;

import com.dorrivan.combat.CortesCombat;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.loading.FMLPaths;

/**
 * Referencia pública al estado vivo de los weaponpacks.
 * Punto único desde el que el resto del mod consulta el resolver; los lectores ven un snapshot
 * publicado en campos volátiles.
 */
public final class WeaponPackStore {

    public record Summary(int packs, int entries, int warnings) {}

    /** Centinela para tags malformados: nunca matchea. */
    private static final TagKey<Item> INVALID_TAG =
            TagKey.create(Registries.ITEM, ResourceLocation.withDefaultNamespace("empty"));

    private static volatile List<WeaponPackSpec> packs = List.of();
    private static volatile boolean empty = true;
    private static final Map<String, TagKey<Item>> TAG_CACHE = new ConcurrentHashMap<>();

    private WeaponPackStore() {
    }

    /**
     * Carga {@code config/cortescombat/weapons/}, vacía la caché de tags y publica el snapshot nuevo.
     * Devuelve {@code null} si la carga falla.
     */
    public static synchronized Summary reload() {
        final WeaponPackLoader.Result result;
        try {
            result = WeaponPackLoader.loadAll(FMLPaths.CONFIGDIR.get().resolve("cortescombat").resolve("weapons"));
        } catch (RuntimeException e) {
            // Un weaponpack malformado no se propaga: se registra el error y el snapshot anterior queda intacto.
            CortesCombat.LOGGER.error("[weaponpack] no se pudo cargar: {}", e.getMessage());
            // Null, not an empty Summary, lets callers tell a failed load apart from a load that
            // found zero packs.
            return null;
        }
        for (final String warning : result.warnings()) {
            CortesCombat.LOGGER.warn("[weaponpack] {}", warning);
        }
        // Clearing the cache on each reload means a malformed tag is warned about again after
        // every reload, and never across two snapshots.
        TAG_CACHE.clear();
        packs = result.packs();
        // allMatch on an empty pack list yields true, so having no packs at all counts as empty
        // too.
        empty = packs.stream().allMatch(pack -> pack.weapons().isEmpty());
        final int entries = packs.stream().mapToInt(pack -> pack.weapons().size()).sum();
        CortesCombat.LOGGER.info("[weaponpack] {} packs, {} entradas de arma", packs.size(), entries);
        return new Summary(packs.size(), entries, result.warnings().size());
    }

    /** true si ningún pack declara armas — cortacircuito barato para {@link #resolve}. */
    public static boolean isEmpty() {
        return empty;
    }

    public static List<WeaponPackSpec> packs() {
        return packs;
    }

    /**
     * Resuelve la entrada del weaponpack para este stack, o {@code null} si no matchea ninguna.
     * La especificidad la decide {@link PackResolver#resolve}; los tags se evalúan acá, contra el
     * stack, cacheados por clave.
     */
    public static ResolvedWeapon resolve(final ItemStack stack) {
        // Checking the empty flag first keeps the registry lookup and tag checks off the path when
        // no pack declares weapons.
        if (empty || stack == null || stack.isEmpty()) {
            return null;
        }
        // The id has the "namespace:path" form, for example "minecraft:iron_sword", which is what
        // PackResolver matches against.
        final String id = BuiltInRegistries.ITEM.getKey(stack.getItem()).toString();
        return PackResolver.resolve(id, tag -> {
            final TagKey<Item> key = tagKey(tag);
            // Identity comparison with the sentinel keeps a malformed tag from matching, even if a
            // real "minecraft:empty" item tag holds this item.
            return key != INVALID_TAG && stack.is(key);
        }, packs);
    }

    private static TagKey<Item> tagKey(final String tag) {
        // Caching the sentinel too means each malformed tag is parsed and logged once per reload,
        // not on every resolve.
        return TAG_CACHE.computeIfAbsent(tag, raw -> {
            try {
                return TagKey.create(Registries.ITEM, ResourceLocation.parse(raw));
            } catch (RuntimeException e) {
                CortesCombat.LOGGER.warn("[weaponpack] tag malformado '{}' -- nunca matchea", raw);
                return INVALID_TAG;
            }
        });
    }
}
