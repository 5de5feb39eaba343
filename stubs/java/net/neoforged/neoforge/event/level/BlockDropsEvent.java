// Stand-in for NeoForge's net.neoforged.neoforge.event.level.BlockDropsEvent.
package net.neoforged.neoforge.event.level;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Unlike NeoForge's, holds no drops or experience and cannot be canceled.
 */
public class BlockDropsEvent extends BlockEvent {
    private final Entity breaker;
    private final ItemStack tool;

    public BlockDropsEvent(ServerLevel level, BlockPos pos, BlockState state, Entity breaker, ItemStack tool) {
        super(level, pos, state);
        this.breaker = breaker;
        this.tool = tool;
    }

    @Override
    public ServerLevel getLevel() { return (ServerLevel) super.getLevel(); }

    public Entity getBreaker() { return breaker; }

    public ItemStack getTool() { return tool; }
}
