// Stand-in for Minecraft's Font: a fixed-width font, 6 pixels a character, 9 a line.
package net.minecraft.client.gui;

public class Font {
    public final int lineHeight = 9;

    public int width(String text) {
        return text == null ? 0 : text.length() * 6;
    }

    public int width(net.minecraft.network.chat.Component text) {
        return width(text.getString());
    }
}
