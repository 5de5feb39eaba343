// Stand-in for Minecraft's net.minecraft.client.renderer.RenderType.
package net.minecraft.client.renderer;

public class RenderType {
    private static final RenderType DEBUG_FILLED_BOX = new RenderType("debug_filled_box");
    private final String name;

    private RenderType(String name) { this.name = name; }

    public static RenderType debugFilledBox() { return DEBUG_FILLED_BOX; }

    @Override
    public String toString() { return name; }
}
