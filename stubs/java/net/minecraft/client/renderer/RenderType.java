// Stand-in for Minecraft's net.minecraft.client.renderer.RenderType.
package net.minecraft.client.renderer;

/**
 * Carries no render state, and only the debug filled box type exists.
 */
public class RenderType {
    private static final RenderType DEBUG_FILLED_BOX = new RenderType();

    private RenderType() {
    }

    public static RenderType debugFilledBox() { return DEBUG_FILLED_BOX; }
}
