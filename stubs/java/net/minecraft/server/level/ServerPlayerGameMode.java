// Stand-in for Minecraft's net.minecraft.server.level.ServerPlayerGameMode: breaking and placing.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.util.BlockSnapshot;
import net.neoforged.neoforge.event.level.BlockDropsEvent;
import net.neoforged.neoforge.event.level.BlockEvent;

public class ServerPlayerGameMode {
    private final ServerPlayer player;
    private GameType gameMode = GameType.SURVIVAL;

    public ServerPlayerGameMode(ServerPlayer player) { this.player = player; }

    public GameType getGameModeForPlayer() { return gameMode; }

    public boolean changeGameModeForPlayer(GameType mode) {
        boolean changed = mode != gameMode;
        gameMode = mode;
        return changed;
    }

    public boolean destroyBlock(BlockPos pos) {
        ServerLevel level = player.serverLevel();
        BlockState state = level.getBlockState(pos);
        // No BreakEvent or adventure-mode check happens here, so nothing can stop the break.
        if (state.isAir() || gameMode == GameType.SPECTATOR) return false;
        if (gameMode != GameType.CREATIVE) {
            NeoForge.EVENT_BUS.post(new BlockDropsEvent(level, pos, state, player, player.getMainHandItem()));
        }
        return level.setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
    }

    public InteractionResult useItemOn(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand, BlockHitResult hit) {
        if (!(stack.getItem() instanceof BlockItem item)) return InteractionResult.PASS;
        BlockPos pos = hit.getBlockPos().relative(hit.getDirection());
        // Only empty space takes the block; Minecraft also places into replaceable blocks.
        if (!level.isEmptyBlock(pos)) return InteractionResult.FAIL;
        BlockSnapshot snapshot = BlockSnapshot.create(level.dimension(), level, pos);
        // The stack is not shrunk here, while Minecraft uses up an item outside creative.
        level.setBlock(pos, item.getBlock().defaultBlockState(), 3);
        BlockState against = level.getBlockState(hit.getBlockPos());
        if (NeoForge.EVENT_BUS.post(new BlockEvent.EntityPlaceEvent(snapshot, against, player)).isCanceled()) {
            level.setBlock(pos, snapshot.getState(), 3);
            return InteractionResult.FAIL;
        }
        return InteractionResult.SUCCESS;
    }
}
