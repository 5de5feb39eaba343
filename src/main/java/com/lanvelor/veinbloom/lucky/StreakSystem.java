package com.lanvelor.veinbloom.lucky;

import com.lanvelor.veinbloom.ModConfig;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

/**
 * Per-player mining streak ("hit hype"): consecutive tracked-ore breaks bump a
 * level that grows up to {@code streakMaxLevel}. Tracked server-side in memory,
 * so it resets on restart. A streak breaks when no tracked ore is hit within
 * {@code streakWindowTicks}.
 */
public final class StreakSystem {

    private StreakSystem() {}

    /**
     * Immutable; each hit replaces the whole entry.
     */
    private record Streak(int level, long lastHitTick) {}

    /**
     * Plain HashMap shared across all levels; entries are keyed by UUID, not by level.
     */
    private static final Map<UUID, Streak> STREAKS = new HashMap<>();

    /** Current streak level, or 0 if none / expired. Does not modify state. */
    public static int activeLevel(ServerPlayer player) {
        Streak s = STREAKS.get(player.getUUID());
        if (s == null) return 0;
        long now = player.serverLevel().getGameTime();
        // A gap exactly equal to the window still counts as active; only a larger gap expires.
        if (now - s.lastHitTick() > ModConfig.Server.STREAK_WINDOW_TICKS.get()) return 0;
        return s.level();
    }

    /** Register a tracked-ore hit and return the (capped) new streak level. */
    public static int advance(ServerPlayer player) {
        long now = player.serverLevel().getGameTime();
        int active = activeLevel(player);
        // A configured maximum of 0 or less still allows level 1.
        int max = Math.max(1, ModConfig.Server.STREAK_MAX_LEVEL.get());
        // An expired or missing streak restarts at 1 instead of continuing.
        int next = active == 0 ? 1 : Math.min(active + 1, max);
        STREAKS.put(player.getUUID(), new Streak(next, now));
        return next;
    }

    public static void clear(ServerPlayer player) {
        STREAKS.remove(player.getUUID());
    }

    /** Periodic sweep so idle players' entries don't accumulate. Called ~1/sec. */
    public static void tick(ServerLevel level) {
        // Runs on game ticks divisible by 20. It is called once per level, each with that level's
        // own game time.
        if (level.getGameTime() % 20L != 0L) return;
        long window = ModConfig.Server.STREAK_WINDOW_TICKS.get();
        long now = level.getGameTime();
        // Uses the same strictly-greater rule as activeLevel, so the sweep only removes entries
        // that already read as 0.
        STREAKS.entrySet().removeIf(e -> now - e.getValue().lastHitTick() > window);
    }
}
