// Stand-in for Minecraft's Component.
package net.minecraft.network.chat;

import java.util.List;

/** A piece of chat text: literal or translated, with a style and following pieces. */
public interface Component extends com.mojang.brigadier.Message {
    Style getStyle();

    /** The text of this piece alone (translated), without the following pieces. */
    String getContentsString();

    List<Component> getSiblings();

    /** The whole text, translated, as plain characters. */
    @Override
    default String getString() {
        StringBuilder sb = new StringBuilder(getContentsString());
        for (Component sibling : getSiblings()) sb.append(sibling.getString());
        return sb.toString();
    }

    default MutableComponent copy() {
        return MutableComponent.copyOf(this);
    }

    /**
     * This stub keeps the siblings and drops only the style; Minecraft's plainCopy keeps this
     * piece's own contents alone.
     */
    default MutableComponent plainCopy() {
        return MutableComponent.copyOf(this).setStyle(Style.EMPTY);
    }

    static MutableComponent empty() {
        return MutableComponent.literal("");
    }

    static MutableComponent literal(String text) {
        return MutableComponent.literal(text);
    }

    static Component nullToEmpty(String text) {
        return text == null ? empty() : literal(text);
    }

    static MutableComponent translatable(String key) {
        return MutableComponent.translatable(key, null, new Object[0]);
    }

    static MutableComponent translatable(String key, Object... args) {
        return MutableComponent.translatable(key, null, args);
    }

    static MutableComponent translatableWithFallback(String key, String fallback) {
        return MutableComponent.translatable(key, fallback, new Object[0]);
    }

    static MutableComponent translatableWithFallback(String key, String fallback, Object... args) {
        return MutableComponent.translatable(key, fallback, args);
    }
}
