// Stand-in for Minecraft's net.minecraft.network.chat.Component.
package net.minecraft.network.chat;

public interface Component extends FormattedText {
    Style getStyle();

    MutableComponent copy();

    static MutableComponent literal(String text) { return new MutableComponent(text, Style.EMPTY); }

    /**
     * Keeps the raw key as text; Minecraft's getString translates it.
     */
    static MutableComponent translatable(String key) { return new MutableComponent(key, Style.EMPTY); }

    static MutableComponent empty() { return literal(""); }
}
