// Stand-in for Minecraft's net.minecraft.network.chat.MutableComponent; a translatable text shows its key.
package net.minecraft.network.chat;

import java.util.function.UnaryOperator;

import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    private final String text;
    private Style style;

    MutableComponent(String text, Style style) {
        this.text = text;
        this.style = style;
    }

    @Override
    public String getString() { return text; }

    @Override
    public Style getStyle() { return style; }

    @Override
    public MutableComponent copy() { return new MutableComponent(text, style); }

    public MutableComponent withStyle(UnaryOperator<Style> modifier) {
        style = modifier.apply(style);
        return this;
    }

    /**
     * Uses only the format's color; the game also applies bold, italic and the like.
     */
    public MutableComponent withStyle(ChatFormatting format) { return withStyle(s -> s.withColor(format.getColor())); }

    @Override
    public String toString() { return text; }
}
