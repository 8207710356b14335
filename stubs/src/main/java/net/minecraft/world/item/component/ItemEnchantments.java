// Stand-in for Minecraft's ItemEnchantments: the enchantments on a stack, with their levels.
package net.minecraft.world.item.component;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.enchantment.Enchantment;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

public final class ItemEnchantments {
    public static final ItemEnchantments EMPTY = new ItemEnchantments(Map.of(), true);

    /** An enchantment by id, looked up in the running server's registries. */
    private static final Codec<Holder<Enchantment>> ENCHANTMENT_CODEC = ResourceLocation.CODEC.comapFlatMap(id -> {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        // Minecraft resolves ids through the registries in the decoding ops; this stub fails to
        // decode whenever no server is running.
        if (server == null) return DataResult.error(() -> "No server to look enchantment " + id + " up in");
        return server.registryAccess().registryOrThrow(Registries.ENCHANTMENT)
                .getHolder(ResourceKey.create(Registries.ENCHANTMENT, id))
                .<DataResult<Holder<Enchantment>>>map(DataResult::success)
                .orElseGet(() -> DataResult.error(() -> "Unknown enchantment " + id));
    }, holder -> holder.unwrapKey().orElseThrow().location());

    /** {"enchantment id": level, ...} */
    public static final Codec<ItemEnchantments> CODEC = Codec.unboundedMap(ENCHANTMENT_CODEC, Codec.intRange(1, 255)).xmap(
            map -> map.isEmpty() ? EMPTY : new ItemEnchantments(Collections.unmodifiableMap(new LinkedHashMap<>(map)), true),
            e -> e.enchantments);

    private final Map<Holder<Enchantment>, Integer> enchantments;
    /**
     * The codec never writes this flag and reads it as true, unlike Minecraft's, which also
     * accepts levels with a show_in_tooltip field.
     */
    private final boolean showInTooltip;

    ItemEnchantments(Map<Holder<Enchantment>, Integer> enchantments, boolean showInTooltip) {
        this.enchantments = enchantments;
        this.showInTooltip = showInTooltip;
    }

    /** The level of an enchantment; holders of the same registry key count as the same enchantment. */
    public int getLevel(Holder<Enchantment> enchantment) {
        Integer level = enchantments.get(enchantment);
        if (level != null) return level;
        // Minecraft matches by holder only; this fallback also finds another holder with the same
        // registry key.
        var key = enchantment.unwrapKey();
        if (key.isEmpty()) return 0;
        for (Map.Entry<Holder<Enchantment>, Integer> e : enchantments.entrySet()) {
            if (e.getKey().unwrapKey().equals(key)) return e.getValue();
        }
        return 0;
    }

    public Set<Holder<Enchantment>> keySet() { return Collections.unmodifiableSet(enchantments.keySet()); }

    public Set<Map.Entry<Holder<Enchantment>, Integer>> entrySet() { return Collections.unmodifiableMap(enchantments).entrySet(); }

    public int size() { return enchantments.size(); }

    public boolean isEmpty() { return enchantments.isEmpty(); }

    public boolean showInTooltip() { return showInTooltip; }

    public ItemEnchantments withTooltip(boolean show) { return new ItemEnchantments(enchantments, show); }

    @Override public boolean equals(Object o) {
        return o instanceof ItemEnchantments e && e.enchantments.equals(enchantments) && e.showInTooltip == showInTooltip;
    }

    @Override public int hashCode() { return enchantments.hashCode() * 31 + (showInTooltip ? 1 : 0); }

    @Override public String toString() {
        StringBuilder sb = new StringBuilder("ItemEnchantments{");
        enchantments.forEach((h, l) -> sb.append(h.getRegisteredName()).append('=').append(l).append(' '));
        return sb.append('}').toString();
    }

    public static class Mutable {
        private final Map<Holder<Enchantment>, Integer> enchantments = new LinkedHashMap<>();
        private final boolean showInTooltip;

        public Mutable(ItemEnchantments from) {
            this.enchantments.putAll(from.enchantments);
            this.showInTooltip = from.showInTooltip;
        }

        private Holder<Enchantment> find(Holder<Enchantment> enchantment) {
            // The same key fallback as getLevel, so set swaps the stored holder instead of adding
            // a second entry.
            if (enchantments.containsKey(enchantment)) return enchantment;
            var key = enchantment.unwrapKey();
            if (key.isPresent()) {
                for (Holder<Enchantment> h : enchantments.keySet()) if (h.unwrapKey().equals(key)) return h;
            }
            return enchantment;
        }

        public void set(Holder<Enchantment> enchantment, int level) {
            Holder<Enchantment> held = find(enchantment);
            if (level <= 0) {
                enchantments.remove(held);
            } else {
                enchantments.remove(held);
                enchantments.put(enchantment, Math.min(level, 255));
            }
        }

        public void upgrade(Holder<Enchantment> enchantment, int level) {
            if (level > 0) {
                int now = getLevel(enchantment);
                set(enchantment, Math.max(now, level));
            }
        }

        public int getLevel(Holder<Enchantment> enchantment) {
            Integer level = enchantments.get(find(enchantment));
            return level == null ? 0 : level;
        }

        public Set<Holder<Enchantment>> keySet() { return enchantments.keySet(); }

        public ItemEnchantments toImmutable() {
            return enchantments.isEmpty() && showInTooltip ? EMPTY
                    : new ItemEnchantments(Collections.unmodifiableMap(new LinkedHashMap<>(enchantments)), showInTooltip);
        }
    }
}
