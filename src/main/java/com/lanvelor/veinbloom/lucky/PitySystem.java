/*
 * Keeps a per-player pity counter stored through ModAttachments.pity and reads its soft and hard
 * thresholds from server config. Every call reads the config again, so config changes apply
 * without caching. isRareOrBetter decides whether a rolled tier clears the counter by comparing
 * tier indexes against the configured reset tier.
 */
package com.lanvelor.veinbloom.lucky;

import com.lanvelor.veinbloom.ModAttachments;
import com.lanvelor.veinbloom.ModConfig;
import com.lanvelor.veinbloom.Tier;

import net.minecraft.server.level.ServerPlayer;

/**
 * Pity mechanic: a per-player counter with configurable soft and hard
 * thresholds. Tiers at or above the configured reset tier count as
 * Rare-or-better.
 */
public final class PitySystem {

    private PitySystem() {}

    public static int get(ServerPlayer player) {
        return ModAttachments.pity(player).getCount();
    }

    public static void set(ServerPlayer player, int count) {
        // Negative input is clamped, so set(player, -3) stores 0 and the counter never goes below
        // zero through this path.
        ModAttachments.pity(player).setCount(Math.max(0, count));
    }

    public static void increment(ServerPlayer player) {
        ModAttachments.pity(player).increment();
    }

    public static void reset(ServerPlayer player) {
        ModAttachments.pity(player).reset();
    }

    public static int softThreshold() {
        return ModConfig.Server.PITY_SOFT_THRESHOLD.get();
    }

    public static int hardThreshold() {
        return ModConfig.Server.PITY_HARD_THRESHOLD.get();
    }

    /** Does this tier reset the pity counter? */
    public static boolean isRareOrBetter(Tier tier) {
        return tier.index >= resetTierIndex();
    }

    private static int resetTierIndex() {
        // The match ignores case. "rare", any unrecognised string and a misspelling all fall
        // through to default and give RARE's index, so a bad config value behaves like the Rare
        // setting. For example, "Epic" maps to EPIC, and any tier of that index or higher then
        // resets pity.
        return switch (ModConfig.Server.PITY_RESET_TIER.get().toLowerCase()) {
            case "common" -> Tier.COMMON.index;
            case "uncommon" -> Tier.UNCOMMON.index;
            case "epic" -> Tier.EPIC.index;
            case "legendary" -> Tier.LEGENDARY.index;
            default -> Tier.RARE.index;
        };
    }
}
