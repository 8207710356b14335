// Stand-in for Minecraft's Ingredient: the items (listed or by tag) that fit one recipe slot.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

public class Ingredient implements java.util.function.Predicate<ItemStack> {
    public static final Ingredient EMPTY = new Ingredient(List.of());

    /** {"item": id} or {"tag": id}, or a list of them. */
    public static final Codec<Ingredient> CODEC = new Codec<>() {
        @Override
        public <T> DataResult<T> encode(Ingredient input, DynamicOps<T> ops, T prefix) {
            if (input.values.size() == 1) return DataResult.success(encodeValue(input.values.get(0), ops));
            return DataResult.success(ops.createList(input.values.stream().map(v -> encodeValue(v, ops))));
        }

        @Override
        public <T> DataResult<Pair<Ingredient, T>> decode(DynamicOps<T> ops, T input) {
            DataResult<Map<String, T>> single = ops.getMapValues(input);
            if (single.isSuccess()) {
                return decodeValue(ops, single.getOrThrow()).map(v -> Pair.of(new Ingredient(List.of(v)), ops.empty()));
            }
            return ops.getStream(input).flatMap(stream -> {
                List<Value> values = new ArrayList<>();
                for (T element : (Iterable<T>) stream::iterator) {
                    DataResult<Value> v = ops.getMapValues(element).flatMap(map -> decodeValue(ops, map));
                    if (v.isError()) return DataResult.error(() -> v.error().get().message());
                    values.add(v.getOrThrow());
                }
                return DataResult.success(Pair.of(new Ingredient(List.copyOf(values)), ops.empty()));
            });
        }
    };

    public static final Codec<Ingredient> CODEC_NONEMPTY = CODEC.validate(i -> i.values.isEmpty()
            ? DataResult.error(() -> "Item array cannot be empty, at least one item must be defined") : DataResult.success(i));

    /** The matching item ids, as a list. */
    public static final StreamCodec<RegistryFriendlyByteBuf, Ingredient> CONTENTS_STREAM_CODEC = StreamCodec.of(
            (buf, ingredient) -> {
                // Only item ids are written, so counts and components are dropped, whereas the
                // game's codec sends each matching stack in full.
                ItemStack[] items = ingredient.getItems();
                buf.writeVarInt(items.length);
                for (ItemStack stack : items) buf.writeUtf(BuiltInRegistries.ITEM.getKey(stack.getItem()).toString());
            },
            buf -> {
                int n = buf.readVarInt();
                List<Value> values = new ArrayList<>(n);
                for (int i = 0; i < n; i++) values.add(new ItemValue(new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse(buf.readUtf())))));
                return new Ingredient(values);
            });

    private final List<Value> values;

    private Ingredient(List<Value> values) {
        this.values = values;
    }

    public static Ingredient of() { return EMPTY; }

    public static Ingredient of(ItemLike... items) {
        return of(Arrays.stream(items).map(ItemStack::new));
    }

    public static Ingredient of(ItemStack... stacks) {
        return of(Arrays.stream(stacks));
    }

    public static Ingredient of(Stream<ItemStack> stacks) {
        List<Value> values = stacks.filter(s -> !s.isEmpty()).map(s -> (Value) new ItemValue(s)).toList();
        return values.isEmpty() ? EMPTY : new Ingredient(values);
    }

    public static Ingredient of(TagKey<Item> tag) {
        return new Ingredient(List.of(new TagValue(tag)));
    }

    /** The matching stacks; tags are read as bound now. */
    public ItemStack[] getItems() {
        Map<Item, ItemStack> out = new LinkedHashMap<>();
        for (Value v : values) for (ItemStack s : v.getItems()) out.putIfAbsent(s.getItem(), s);
        return out.values().toArray(ItemStack[]::new);
    }

    @Override
    public boolean test(ItemStack stack) {
        if (stack == null) return false;
        if (isEmpty()) return stack.isEmpty();
        for (Value v : values) {
            if (v instanceof TagValue t ? stack.is(t.tag()) : stack.is(((ItemValue) v).item().getItem())) return true;
        }
        return false;
    }

    public boolean isEmpty() { return values.isEmpty(); }

    public List<Value> getValues() { return values; }

    @Override public boolean equals(Object o) { return o instanceof Ingredient i && i.values.equals(values); }

    @Override public int hashCode() { return values.hashCode(); }

    @Override public String toString() { return "Ingredient" + values; }

    private static <T> T encodeValue(Value value, DynamicOps<T> ops) {
        Map<String, T> map = new LinkedHashMap<>();
        if (value instanceof TagValue t) {
            map.put("tag", ops.createString(t.tag().location().toString()));
        } else {
            map.put("item", ops.createString(BuiltInRegistries.ITEM.getKey(((ItemValue) value).item().getItem()).toString()));
        }
        return ops.createMap(map);
    }

    private static <T> DataResult<Value> decodeValue(DynamicOps<T> ops, Map<String, T> map) {
        if (map.containsKey("tag")) {
            return ops.getStringValue(map.get("tag")).flatMap(s -> {
                ResourceLocation id = ResourceLocation.tryParse(s);
                return id == null ? DataResult.error(() -> "Bad tag id " + s) : DataResult.success(new TagValue(TagKey.create(Registries.ITEM, id)));
            });
        }
        if (map.containsKey("item")) {
            return ops.getStringValue(map.get("item")).flatMap(s -> {
                ResourceLocation id = ResourceLocation.tryParse(s);
                Item item = id == null ? null : BuiltInRegistries.ITEM.get(id);
                return item == null ? DataResult.error(() -> "Unknown item " + s) : DataResult.success(new ItemValue(new ItemStack(item)));
            });
        }
        return DataResult.error(() -> "An ingredient needs \"item\" or \"tag\": " + map.keySet());
    }

    public sealed interface Value permits ItemValue, TagValue {
        List<ItemStack> getItems();
    }

    public record ItemValue(ItemStack item) implements Value {
        @Override public List<ItemStack> getItems() { return List.of(item); }

        @Override public boolean equals(Object o) {
            return o instanceof ItemValue v && v.item.getItem() == item.getItem() && v.item.getCount() == item.getCount();
        }

        @Override public int hashCode() { return item.getItem().hashCode(); }
    }

    public record TagValue(TagKey<Item> tag) implements Value {
        @Override public List<ItemStack> getItems() {
            List<ItemStack> out = new ArrayList<>();
            for (Holder<Item> h : BuiltInRegistries.ITEM.getTagMembers(tag)) out.add(new ItemStack(h));
            return out;
        }
    }
}
