// Stand-in for Minecraft's Enchantment: a data-driven enchantment (its effects are not read by the stand-in;
// EnchantmentHelper applies the few vanilla rules the game needs by id).
package net.minecraft.world.item.enchantment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * Reads an enchantment from its data file into a description, a definition of items, weights,
 * costs and slots, and a set of exclusive enchantments, and answers the game's questions from that
 * definition. Unlike Minecraft, effects are never read and are always empty, and the exclusive set
 * matches enchantments by key and tag without resolving them against the registry.
 */
public record Enchantment(Component description, EnchantmentDefinition definition, HolderSet<Enchantment> exclusiveSet,
                          DataComponentMap effects) {
    public static final int MAX_LEVEL = 255;

    /** {"translate": key} or {"text": text} or a plain string. */
    private static final Codec<Component> DESCRIPTION_CODEC = new Codec<>() {
        @Override
        public <T> DataResult<T> encode(Component input, DynamicOps<T> ops, T prefix) {
            // Any description is written as plain text, so a translation key is lost on encoding,
            // whereas Minecraft's component codec keeps it.
            return DataResult.success(ops.createMap(Map.of("text", ops.createString(input.getString()))));
        }

        @Override
        public <T> DataResult<Pair<Component, T>> decode(DynamicOps<T> ops, T input) {
            DataResult<String> plain = ops.getStringValue(input);
            if (plain.isSuccess()) return DataResult.success(Pair.of(Component.literal(plain.getOrThrow()), ops.empty()));
            return ops.getMapValues(input).flatMap(map -> {
                if (map.containsKey("translate")) {
                    return ops.getStringValue(map.get("translate")).map(k -> Pair.of((Component) Component.translatable(k), ops.empty()));
                }
                if (map.containsKey("text")) {
                    return ops.getStringValue(map.get("text")).map(t -> Pair.of((Component) Component.literal(t), ops.empty()));
                }
                return DataResult.error(() -> "A description needs \"translate\" or \"text\"");
            });
        }
    };

    private static final Codec<EquipmentSlotGroup> SLOT_CODEC = Codec.STRING.comapFlatMap(name -> {
        for (EquipmentSlotGroup g : EquipmentSlotGroup.values()) if (g.getSerializedName().equals(name)) return DataResult.success(g);
        return DataResult.error(() -> "Unknown slot group " + name);
    }, EquipmentSlotGroup::getSerializedName);

    public static final Codec<Enchantment> DIRECT_CODEC = RecordCodecBuilder.create(i -> i.group(
            DESCRIPTION_CODEC.fieldOf("description").forGetter(Enchantment::description),
            EnchantmentDefinition.MAP_CODEC.forGetter(Enchantment::definition),
            KeySet.CODEC.optionalFieldOf("exclusive_set", KeySet.NONE).forGetter(e -> e.exclusiveSet instanceof KeySet k ? k : KeySet.NONE)
    ).apply(i, (description, definition, exclusive) -> new Enchantment(description, definition, exclusive, DataComponentMap.EMPTY)));

    /** How enchantment files under data/<ns>/enchantment are read. */
    public static final Codec<Enchantment> CODEC = DIRECT_CODEC;

    public static Cost constantCost(int base) {
        return new Cost(base, 0);
    }

    public static Cost dynamicCost(int base, int perLevelAboveFirst) {
        return new Cost(base, perLevelAboveFirst);
    }

    public static EnchantmentDefinition definition(HolderSet<Item> supportedItems, HolderSet<Item> primaryItems, int weight,
                                                   int maxLevel, Cost minCost, Cost maxCost, int anvilCost, EquipmentSlotGroup... slots) {
        return new EnchantmentDefinition(supportedItems, Optional.of(primaryItems), weight, maxLevel, minCost, maxCost, anvilCost, List.of(slots));
    }

    public static EnchantmentDefinition definition(HolderSet<Item> supportedItems, int weight, int maxLevel, Cost minCost,
                                                   Cost maxCost, int anvilCost, EquipmentSlotGroup... slots) {
        return new EnchantmentDefinition(supportedItems, Optional.empty(), weight, maxLevel, minCost, maxCost, anvilCost, List.of(slots));
    }

    public static Builder enchantment(EnchantmentDefinition definition) {
        return new Builder(definition);
    }

    public int getMaxLevel() { return definition.maxLevel(); }

    public int getMinLevel() { return 1; }

    public int getWeight() { return definition.weight(); }

    public int getAnvilCost() { return definition.anvilCost(); }

    public int getMinCost(int level) { return definition.minCost().calculate(level); }

    public int getMaxCost(int level) { return definition.maxCost().calculate(level); }

    public boolean isSupportedItem(ItemStack stack) {
        return definition.supportedItems().contains(stack.getItemHolder());
    }

    public boolean isPrimaryItem(ItemStack stack) {
        return isSupportedItem(stack) && definition.primaryItems().map(set -> set.contains(stack.getItemHolder())).orElse(true);
    }

    public boolean canEnchant(ItemStack stack) { return isSupportedItem(stack); }

    public boolean matchingSlot(EquipmentSlot slot) {
        for (EquipmentSlotGroup group : definition.slots()) if (group.test(slot)) return true;
        return false;
    }

    public static boolean areCompatible(Holder<Enchantment> a, Holder<Enchantment> b) {
        return !a.equals(b) && !a.value().exclusiveSet().contains(b) && !b.value().exclusiveSet().contains(a);
    }

    public static Component getFullname(Holder<Enchantment> enchantment, int level) {
        Component name = enchantment.value().description();
        if (level == 1 && enchantment.value().getMaxLevel() == 1) return name;
        // Appends the level as plain digits to the flattened name, whereas Minecraft appends a
        // translated level and colours the name, red for curses and gray otherwise.
        return Component.literal(name.getString() + " " + level);
    }

    public record Cost(int base, int perLevelAboveFirst) {
        public static final MapCodec<Cost> MAP_CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
                Codec.INT.fieldOf("base").forGetter(Cost::base),
                Codec.INT.fieldOf("per_level_above_first").forGetter(Cost::perLevelAboveFirst)
        ).apply(i, Cost::new));
        public static final Codec<Cost> CODEC = MAP_CODEC.codec();

        public int calculate(int level) { return base + perLevelAboveFirst * (level - 1); }
    }

    public record EnchantmentDefinition(HolderSet<Item> supportedItems, Optional<HolderSet<Item>> primaryItems, int weight,
                                        int maxLevel, Cost minCost, Cost maxCost, int anvilCost, List<EquipmentSlotGroup> slots) {
        public static final MapCodec<EnchantmentDefinition> MAP_CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
                ItemSet.CODEC.fieldOf("supported_items").forGetter(EnchantmentDefinition::supportedItems),
                ItemSet.CODEC.optionalFieldOf("primary_items").forGetter(EnchantmentDefinition::primaryItems),
                Codec.intRange(1, 1024).fieldOf("weight").forGetter(EnchantmentDefinition::weight),
                Codec.intRange(1, MAX_LEVEL).fieldOf("max_level").forGetter(EnchantmentDefinition::maxLevel),
                Cost.CODEC.fieldOf("min_cost").forGetter(EnchantmentDefinition::minCost),
                Cost.CODEC.fieldOf("max_cost").forGetter(EnchantmentDefinition::maxCost),
                Codec.intRange(0, Integer.MAX_VALUE).fieldOf("anvil_cost").forGetter(EnchantmentDefinition::anvilCost),
                SLOT_CODEC.listOf().fieldOf("slots").forGetter(EnchantmentDefinition::slots)
        ).apply(i, EnchantmentDefinition::new));
    }

    public static class Builder {
        private final EnchantmentDefinition definition;
        private HolderSet<Enchantment> exclusiveSet = HolderSet.empty();

        public Builder(EnchantmentDefinition definition) {
            this.definition = definition;
        }

        public Builder exclusiveWith(HolderSet<Enchantment> set) {
            this.exclusiveSet = set;
            return this;
        }

        public Enchantment build(ResourceLocation id) {
            // Effects stay empty, unlike Minecraft's builder, which collects the effects added to
            // it.
            return new Enchantment(Component.translatable(id.toLanguageKey("enchantment")), definition, exclusiveSet, DataComponentMap.EMPTY);
        }
    }

    /**
     * A set of items written as "#tag", "id" or a list of ids. A tag is read from the item registry's
     * bound tags whenever it is asked.
     */
    static final class ItemSet implements HolderSet<Item> {
        static final Codec<HolderSet<Item>> CODEC = new Codec<>() {
            @Override
            public <T> DataResult<T> encode(HolderSet<Item> input, DynamicOps<T> ops, T prefix) {
                if (input instanceof ItemSet s && s.tag != null) return DataResult.success(ops.createString("#" + s.tag.location()));
                List<T> ids = new ArrayList<>();
                for (Holder<Item> h : input) ids.add(ops.createString(BuiltInRegistries.ITEM.getKey(h.value()).toString()));
                return DataResult.success(ids.size() == 1 ? ids.get(0) : ops.createList(ids.stream()));
            }

            @Override
            public <T> DataResult<Pair<HolderSet<Item>, T>> decode(DynamicOps<T> ops, T input) {
                DataResult<String> single = ops.getStringValue(input);
                if (single.isSuccess()) return parseNames(List.of(single.getOrThrow())).map(s -> Pair.of(s, ops.empty()));
                return ops.getStream(input).flatMap(stream -> {
                    List<String> names = new ArrayList<>();
                    for (T t : (Iterable<T>) stream::iterator) {
                        DataResult<String> s = ops.getStringValue(t);
                        if (s.isError()) return DataResult.error(() -> "Expected an item id");
                        names.add(s.getOrThrow());
                    }
                    return parseNames(names).map(s -> Pair.of(s, ops.empty()));
                });
            }
        };

        private final TagKey<Item> tag;
        private final List<Holder<Item>> direct;

        private ItemSet(TagKey<Item> tag, List<Holder<Item>> direct) {
            this.tag = tag;
            this.direct = direct;
        }

        private static DataResult<HolderSet<Item>> parseNames(List<String> names) {
            // A list whose only entry is "#tag" also counts as a tag here, which Minecraft's
            // holder set codec rejects as an item id.
            if (names.size() == 1 && names.get(0).startsWith("#")) {
                ResourceLocation id = ResourceLocation.tryParse(names.get(0).substring(1));
                if (id == null) return DataResult.error(() -> "Bad tag " + names.get(0));
                return DataResult.success(new ItemSet(TagKey.create(Registries.ITEM, id), null));
            }
            List<Holder<Item>> out = new ArrayList<>();
            for (String name : names) {
                ResourceLocation id = ResourceLocation.tryParse(name);
                Optional<Holder.Reference<Item>> holder = id == null ? Optional.empty() : BuiltInRegistries.ITEM.getHolder(id);
                if (holder.isEmpty()) return DataResult.error(() -> "Unknown item " + name);
                out.add(holder.get());
            }
            return DataResult.success(new ItemSet(null, List.copyOf(out)));
        }

        @Override
        public List<Holder<Item>> contents() {
            return tag != null ? BuiltInRegistries.ITEM.getTagMembers(tag) : direct;
        }

        @Override
        public boolean contains(Holder<Item> holder) {
            return tag != null ? holder.is(tag) : direct.contains(holder);
        }
    }

    /**
     * Enchantments named by id or "#tag" (the enchantment registry is data-driven, so they are matched
     * by key and tag, not resolved).
     */
    static final class KeySet implements HolderSet<Enchantment> {
        static final KeySet NONE = new KeySet(null, List.of());

        static final Codec<KeySet> CODEC = new Codec<>() {
            @Override
            public <T> DataResult<T> encode(KeySet input, DynamicOps<T> ops, T prefix) {
                if (input.tag != null) return DataResult.success(ops.createString("#" + input.tag.location()));
                return DataResult.success(ops.createList(input.keys.stream().map(k -> ops.createString(k.location().toString()))));
            }

            @Override
            public <T> DataResult<Pair<KeySet, T>> decode(DynamicOps<T> ops, T input) {
                DataResult<String> single = ops.getStringValue(input);
                List<String> names = new ArrayList<>();
                if (single.isSuccess()) {
                    names.add(single.getOrThrow());
                } else {
                    DataResult<java.util.stream.Stream<T>> list = ops.getStream(input);
                    if (list.isError()) return DataResult.error(() -> "Expected an enchantment id, tag or list");
                    // Unlike Minecraft's codec, a non-string entry or a malformed id throws
                    // instead of giving an error result, and ids that name no registered
                    // enchantment are accepted.
                    for (T t : (Iterable<T>) list.getOrThrow()::iterator) names.add(ops.getStringValue(t).getOrThrow());
                }
                if (names.size() == 1 && names.get(0).startsWith("#")) {
                    TagKey<Enchantment> tag = TagKey.create(Registries.ENCHANTMENT, ResourceLocation.parse(names.get(0).substring(1)));
                    return DataResult.success(Pair.of(new KeySet(tag, List.of()), ops.empty()));
                }
                List<ResourceKey<Enchantment>> keys = new ArrayList<>();
                for (String n : names) keys.add(ResourceKey.create(Registries.ENCHANTMENT, ResourceLocation.parse(n)));
                return DataResult.success(Pair.of(new KeySet(null, List.copyOf(keys)), ops.empty()));
            }
        };

        private final TagKey<Enchantment> tag;
        private final List<ResourceKey<Enchantment>> keys;

        private KeySet(TagKey<Enchantment> tag, List<ResourceKey<Enchantment>> keys) {
            this.tag = tag;
            this.keys = keys;
        }

        @Override
        public List<Holder<Enchantment>> contents() { return List.of(); }

        @Override
        public boolean contains(Holder<Enchantment> holder) {
            if (tag != null) return holder.is(tag);
            return holder.unwrapKey().map(keys::contains).orElse(false);
        }

        @Override
        public int size() { return tag != null ? 0 : keys.size(); }
    }

}
