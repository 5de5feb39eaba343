// Stand-in for Minecraft's net.minecraft.world.level.dimension.DimensionType.
package net.minecraft.world.level.dimension;

public class DimensionType {
    /**
     * Negative time gives a negative phase, unlike Minecraft.
     */
    public int moonPhase(long dayTime) { return (int) (dayTime / 24000L % 8L); }
}
