// Stand-in for Minecraft's net.minecraft.world.level.block.state.BlockState; a block has one state.
package net.minecraft.world.level.block.state;

import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.material.FluidState;

public class BlockState {
    private final Block block;

    public BlockState(Block block) { this.block = block; }

    public Block getBlock() { return block; }

    public boolean is(TagKey<Block> tag) { return block.builtInRegistryHolder().is(tag); }

    public boolean is(Block other) { return block == other; }

    public boolean isAir() { return block == Blocks.AIR; }

    /**
     * Non-empty only for liquid blocks; Minecraft also gives waterlogged states a fluid.
     */
    public FluidState getFluidState() { return new FluidState(!(block instanceof LiquidBlock)); }
}
