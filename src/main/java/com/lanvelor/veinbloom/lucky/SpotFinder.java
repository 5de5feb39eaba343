package com.lanvelor.veinbloom.lucky;

import com.lanvelor.veinbloom.ModConfig;
import com.lanvelor.veinbloom.ModTags;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * Picks candidate spawn spots for a Veinbloom vein: host-stone blocks near the
 * broken block that have at least one exposed face (air, fluid or the mined
 * spot) so the bloom is visible.
 */
public final class SpotFinder {

    private static final Direction[] DIRECTIONS = Direction.values();

    private SpotFinder() {}

    public static List<BlockPos> find(ServerLevel level, BlockPos minedPos, int count) {
        // With zero or negative count the world is never scanned.
        if (count <= 0) {
            return List.of();
        }

        // Capped at 16, which keeps the scan at no more than 33³ blocks; a negative radius yields
        // no spots.
        int radius = Math.min(ModConfig.Server.MAX_SPAWN_RADIUS.get(), 16);
        List<BlockPos> spots = new ArrayList<>();

        for (int dx = -radius; dx <= radius; dx++) {
            for (int dy = -radius; dy <= radius; dy++) {
                for (int dz = -radius; dz <= radius; dz++) {
                    // Skips the mined block itself; its neighbours are still checked.
                    if (dx == 0 && dy == 0 && dz == 0) {
                        continue;
                    }
                    BlockPos pos = new BlockPos(
                            minedPos.getX() + dx,
                            minedPos.getY() + dy,
                            minedPos.getZ() + dz);
                    BlockState state = level.getBlockState(pos);
                    if (!state.is(ModTags.HOST_BLOCKS)) {
                        continue;
                    }
                    if (exposedFace(level, pos, minedPos) != null) {
                        // A copy is made so the stored positions cannot change afterwards.
                        spots.add(pos.immutable());
                    }
                }
            }
        }

        // Closest spots first, for a tidy radial bloom.
        spots.sort(Comparator.comparingDouble(p -> p.distSqr(minedPos)));
        // The sort by squared distance is stable, so ties keep scan order (x, then y, then z).
        return spots.stream().limit(count).toList();
    }

    /**
     * If {@code pos}'s host-stone block has an exposed face, returns the
     * crystal's world position flush against it (host-block centre pushed 0.52
     * toward the exposed side, past the cube face); otherwise null. Counts the
     * mined spot as air so crystals can spawn where the ore was.
     */
    private static Vec3 exposedFace(ServerLevel level, BlockPos pos, BlockPos minedPos) {
        Vec3 center = pos.getCenter(); // the host-block's centre
        // Directions are checked in enum order, and the first open face found wins.
        for (Direction dir : DIRECTIONS) {
            BlockPos neighbor = pos.relative(dir);
            // The mined block counts as open, since in the level it may not read as air yet.
            if (neighbor.equals(minedPos)
                    || level.isEmptyBlock(neighbor)
                    || !level.getFluidState(neighbor).isEmpty()) {
                // Past the cube face (0.5) so the face sits at the surface, not buried.
                return center.add(Vec3.atLowerCornerOf(dir.getNormal()).scale(0.52));
            }
        }
        return null;
    }
}
