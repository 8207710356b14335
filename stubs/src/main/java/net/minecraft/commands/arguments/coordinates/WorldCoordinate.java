// Stand-in for Minecraft's WorldCoordinate: one coordinate, absolute or '~'-relative to the source.
package net.minecraft.commands.arguments.coordinates;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class WorldCoordinate {
    private final boolean relative;
    private final double value;

    public WorldCoordinate(boolean relative, double value) {
        this.relative = relative;
        this.value = value;
    }

    public double get(double source) {
        return relative ? value + source : value;
    }

    public boolean isRelative() { return relative; }

    /** A block coordinate: an integer, or '~' with an optional offset. */
    public static WorldCoordinate parseInt(StringReader reader) throws CommandSyntaxException {
        if (reader.canRead() && reader.peek() == '^') throw CommandSyntaxException.at(reader, "Cannot mix world & local coordinates");
        if (!reader.canRead()) throw CommandSyntaxException.at(reader, "Expected block position");
        if (reader.peek() == '~') {
            reader.skip();
            double offset = reader.canRead() && reader.peek() != ' ' ? reader.readDouble() : 0.0;
            return new WorldCoordinate(true, offset);
        }
        return new WorldCoordinate(false, reader.readInt());
    }
}
