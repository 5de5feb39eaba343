// Stand-in for Minecraft's net.minecraft.ChatFormatting.
package net.minecraft;

public enum ChatFormatting {
    /**
     * Six values only; the real enum also has the other colors and the formatting codes.
     */
    BLUE(0x5555FF), GREEN(0x55FF55), LIGHT_PURPLE(0xFF55FF), GOLD(0xFFAA00), RED(0xFF5555), WHITE(0xFFFFFF);

    private final int color;

    ChatFormatting(int color) { this.color = color; }

    public Integer getColor() { return color; }
}
