// Stand-in for Minecraft's NbtOps: codecs reading and writing tags.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Stream;

import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

public class NbtOps implements DynamicOps<Tag> {
    public static final NbtOps INSTANCE = new NbtOps();

    protected NbtOps() {
    }

    @Override public Tag empty() { return EndTag.INSTANCE; }

    @Override public Tag createNumeric(Number number) { return DoubleTag.valueOf(number.doubleValue()); }

    @Override public Tag createByte(byte value) { return ByteTag.valueOf(value); }

    @Override public Tag createShort(short value) { return ShortTag.valueOf(value); }

    @Override public Tag createInt(int value) { return IntTag.valueOf(value); }

    @Override public Tag createLong(long value) { return LongTag.valueOf(value); }

    @Override public Tag createFloat(float value) { return FloatTag.valueOf(value); }

    @Override public Tag createDouble(double value) { return DoubleTag.valueOf(value); }

    @Override public Tag createBoolean(boolean value) { return ByteTag.valueOf(value); }

    @Override public Tag createString(String value) { return StringTag.valueOf(value); }

    @Override public Tag createList(Stream<Tag> values) {
        ListTag list = new ListTag();
        values.forEach(list::add);
        return list;
    }

    @Override public Tag createMap(Map<String, Tag> values) {
        CompoundTag tag = new CompoundTag();
        values.forEach(tag::put);
        return tag;
    }

    @Override public DataResult<Number> getNumberValue(Tag input) {
        return input instanceof NumericTag n ? DataResult.success(n.getAsNumber()) : DataResult.error(() -> "Not a number: " + input);
    }

    @Override public DataResult<String> getStringValue(Tag input) {
        return input instanceof StringTag s ? DataResult.success(s.getAsString()) : DataResult.error(() -> "Not a string: " + input);
    }

    /**
     * Only a ListTag is streamed here; the game's NbtOps also streams its byte, int and long array
     * tags.
     */
    @Override public DataResult<Stream<Tag>> getStream(Tag input) {
        return input instanceof ListTag list ? DataResult.success(list.stream()) : DataResult.error(() -> "Not a list: " + input);
    }

    @Override public DataResult<Map<String, Tag>> getMapValues(Tag input) {
        if (!(input instanceof CompoundTag compound)) return DataResult.error(() -> "Not a map: " + input);
        Map<String, Tag> out = new LinkedHashMap<>();
        for (String key : compound.getAllKeys()) {
            Tag value = compound.get(key);
            if (value != null) out.put(key, value);
        }
        return DataResult.success(out);
    }

    @Override public String toString() { return "NBT"; }
}
