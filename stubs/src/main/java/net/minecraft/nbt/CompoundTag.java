// Stand-in for Minecraft's CompoundTag: a plain map of named values.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class CompoundTag implements Tag {
    /**
     * Keeps plain numbers, booleans, strings and int arrays beside tags, where vanilla maps each
     * key to a Tag, so get after putting a numeric or string tag returns a new tag.
     */
    private final Map<String, Object> values = new LinkedHashMap<>();

    public CompoundTag() {
    }

    @Override public byte getId() { return TAG_COMPOUND; }

    @Override public CompoundTag copy() {
        CompoundTag out = new CompoundTag();
        values.forEach((k, v) -> out.values.put(k, v instanceof Tag t ? t.copy() : v instanceof int[] a ? a.clone() : v));
        return out;
    }

    public Set<String> getAllKeys() { return values.keySet(); }

    public int size() { return values.size(); }

    public boolean isEmpty() { return values.isEmpty(); }

    public boolean contains(String key) { return values.containsKey(key); }

    public boolean contains(String key, int type) {
        Object v = values.get(key);
        // Has no case for type 99, which vanilla accepts for any numeric tag.
        return v != null && typeOf(v) == type;
    }

    private static byte typeOf(Object v) {
        if (v instanceof Tag t) return t.getId();
        if (v instanceof Byte || v instanceof Boolean) return TAG_BYTE;
        if (v instanceof Short) return TAG_SHORT;
        if (v instanceof Integer) return TAG_INT;
        if (v instanceof Long) return TAG_LONG;
        if (v instanceof Float) return TAG_FLOAT;
        if (v instanceof Double) return TAG_DOUBLE;
        if (v instanceof String) return TAG_STRING;
        if (v instanceof int[]) return TAG_INT_ARRAY;
        return TAG_END;
    }

    public void remove(String key) { values.remove(key); }

    /** Numbers and strings are kept as plain values, so getInt and friends read them. */
    public Tag put(String key, Tag tag) {
        Tag old = get(key);
        Object value = tag instanceof NumericTag n ? n.getAsNumber() : tag instanceof StringTag s ? s.getAsString() : tag;
        values.put(key, value);
        return old;
    }

    public Tag get(String key) {
        Object v = values.get(key);
        if (v instanceof Tag t) return t;
        if (v instanceof String s) return StringTag.valueOf(s);
        if (v instanceof Boolean b) return ByteTag.valueOf(b);
        if (v instanceof Byte b) return ByteTag.valueOf(b);
        if (v instanceof Short n) return ShortTag.valueOf(n);
        if (v instanceof Integer n) return IntTag.valueOf(n);
        if (v instanceof Long n) return LongTag.valueOf(n);
        if (v instanceof Float n) return FloatTag.valueOf(n);
        if (v instanceof Double n) return DoubleTag.valueOf(n);
        // An int array, as putUUID stores, gives null here; vanilla returns its IntArrayTag.
        return null;
    }

    public void putInt(String key, int value) { values.put(key, value); }

    public void putByte(String key, byte value) { values.put(key, value); }

    public void putShort(String key, short value) { values.put(key, value); }

    public void putLong(String key, long value) { values.put(key, value); }

    public void putFloat(String key, float value) { values.put(key, value); }

    public void putDouble(String key, double value) { values.put(key, value); }

    public void putBoolean(String key, boolean value) { values.put(key, value); }

    public void putString(String key, String value) { values.put(key, value); }

    public void putIntArray(String key, int[] value) { values.put(key, value.clone()); }

    public void putUUID(String key, UUID value) {
        long most = value.getMostSignificantBits(), least = value.getLeastSignificantBits();
        values.put(key, new int[] {(int) (most >> 32), (int) most, (int) (least >> 32), (int) least});
    }

    public boolean hasUUID(String key) { return values.get(key) instanceof int[] a && a.length == 4; }

    public UUID getUUID(String key) {
        if (!(values.get(key) instanceof int[] a) || a.length != 4) {
            throw new IllegalArgumentException("Expected UUID-Tag to be of length 4 at " + key);
        }
        return new UUID((long) a[0] << 32 | (a[1] & 0xFFFFFFFFL), (long) a[2] << 32 | (a[3] & 0xFFFFFFFFL));
    }

    private Number number(String key) { return values.get(key) instanceof Number n ? n : null; }

    public int getInt(String key) {
        Object v = values.get(key);
        if (v instanceof Boolean b) return b ? 1 : 0;
        Number n = number(key);
        // Truncates toward zero: a float -1.5 reads as -1, where vanilla floors it to -2.
        return n == null ? 0 : n.intValue();
    }

    public byte getByte(String key) { return (byte) getInt(key); }

    public short getShort(String key) { return (short) getInt(key); }

    public long getLong(String key) { Number n = number(key); return n == null ? 0L : n.longValue(); }

    public float getFloat(String key) { Number n = number(key); return n == null ? 0.0F : n.floatValue(); }

    public double getDouble(String key) { Number n = number(key); return n == null ? 0.0 : n.doubleValue(); }

    public boolean getBoolean(String key) {
        Object v = values.get(key);
        // A stored int 256 gives true here; vanilla reads its byte, 0, and gives false.
        return v instanceof Boolean b ? b : getInt(key) != 0;
    }

    public String getString(String key) { return values.get(key) instanceof String s ? s : ""; }

    public int[] getIntArray(String key) { return values.get(key) instanceof int[] a ? a : new int[0]; }

    public CompoundTag getCompound(String key) { return values.get(key) instanceof CompoundTag c ? c : new CompoundTag(); }

    public ListTag getList(String key, int elementType) {
        if (values.get(key) instanceof ListTag list) {
            if (list.isEmpty() || list.get(0).getId() == elementType) return list;
        }
        return new ListTag();
    }

    public CompoundTag merge(CompoundTag other) {
        other.values.forEach((k, v) -> {
            if (v instanceof CompoundTag c && values.get(k) instanceof CompoundTag mine) {
                mine.merge(c);
            } else {
                // Int arrays are shared, not copied as vanilla does.
                values.put(k, v instanceof Tag t ? t.copy() : v);
            }
        });
        return this;
    }

    @Override public boolean equals(Object o) {
        if (!(o instanceof CompoundTag c) || c.values.size() != values.size()) return false;
        for (Map.Entry<String, Object> e : values.entrySet()) {
            Object other = c.values.get(e.getKey());
            if (e.getValue() instanceof int[] a) {
                if (!(other instanceof int[] b) || !java.util.Arrays.equals(a, b)) return false;
            } else if (!e.getValue().equals(other)) {
                return false;
            }
        }
        return true;
    }

    @Override public int hashCode() { return values.keySet().hashCode(); }

    @Override public String toString() {
        StringBuilder sb = new StringBuilder("{");
        values.forEach((k, v) -> {
            if (sb.length() > 1) sb.append(',');
            // Java's own text, without vanilla's SNBT type suffixes.
            sb.append(k).append(':').append(v instanceof int[] a ? java.util.Arrays.toString(a) : v instanceof String s ? "\"" + s + "\"" : v);
        });
        return sb.append('}').toString();
    }
}
