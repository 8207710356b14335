// Stand-in for Minecraft's ByteTag.
package net.minecraft.nbt;

public final class ByteTag extends NumericTag {
    private final byte data;

    private ByteTag(byte data) {
        this.data = data;
    }

    public static ByteTag valueOf(byte data) {
        // Makes a new tag on each call; vanilla returns a shared cached one.
        return new ByteTag(data);
    }

    public static final ByteTag ZERO = valueOf((byte) 0);
    public static final ByteTag ONE = valueOf((byte) 1);

    public static ByteTag valueOf(boolean value) { return valueOf((byte) (value ? 1 : 0)); }

    @Override public byte getId() { return TAG_BYTE; }

    @Override public Number getAsNumber() { return Byte.valueOf(data); }
}
