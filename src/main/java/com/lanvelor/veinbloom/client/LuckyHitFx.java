package com.lanvelor.veinbloom.client;

import com.lanvelor.veinbloom.Tier;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;

/**
 * Holds one queued LuckyHit for ClientFxState.tick: timing and identity fields fixed when the
 * payload arrives, plus mutable progress. tick sets revealFired once and removes entries from
 * spawns as they fire, so the list must be mutable, and it drops the hit once both are done; pop
 * raises popCount.
 */
final class LuckyHitFx {
    final long startTick;
    final BlockPos minedPos;
    final Tier tier;
    /** Ordinal of the DON result. */
    final int donResult;
    /**
     * Ticks from startTick to the reveal, never negative; spawn offsets count from the reveal, not
     * from startTick.
     */
    final long revealOffset;
    final long soundOffset;
    final boolean hasTierSound;

    /** Streak level of this hit. */
    final int streakLevel;
    final ResourceLocation oreKey;
    final List<Spawn> spawns;

    /** True for the local player's own hit; nearby hits skip the miner-only effects. */
    final boolean minerOnly;
    boolean revealFired;
    int popCount;

    /** A spawned ore and its delay in ticks after the reveal. */
    record Spawn(BlockPos pos, long offsetTicks, ResourceLocation hostKey, boolean pop) {}

    LuckyHitFx(long startTick, BlockPos minedPos, Tier tier, int donResult,
               long revealOffset, long soundOffset, boolean hasTierSound, int streakLevel,
               ResourceLocation oreKey, List<Spawn> spawns, boolean minerOnly) {
        this.startTick = startTick;
        this.minedPos = minedPos;
        this.tier = tier;
        this.donResult = donResult;
        this.revealOffset = revealOffset;
        this.soundOffset = soundOffset;
        this.hasTierSound = hasTierSound;
        this.streakLevel = streakLevel;
        this.oreKey = oreKey;
        this.spawns = spawns;
        this.minerOnly = minerOnly;
    }
}
