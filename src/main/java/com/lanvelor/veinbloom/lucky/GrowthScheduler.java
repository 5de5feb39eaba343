package com.lanvelor.veinbloom.lucky;

import com.lanvelor.veinbloom.Veinbloom;

import java.util.HashMap;
import java.util.Map;
import java.util.PriorityQueue;

import net.minecraft.server.level.ServerLevel;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.level.LevelEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

/**
 * Per-level server-tick queue for the growth reveal: actions run at precomputed game ticks.
 * Cancelation is implicit — an action whose own checks fail simply does nothing, and entries for
 * an unloaded level are discarded with it. Pending entries are not persisted across restarts.
 */
public final class GrowthScheduler {

    /**
     * Keyed by level instance; the unload handler drops a level's queue, so nothing pending
     * outlives its level.
     */
    private static final Map<ServerLevel, PriorityQueue<Task>> QUEUES = new HashMap<>();

    private GrowthScheduler() {}

    public static void schedule(ServerLevel level, long gameTick, Runnable action) {
        // Ordering is by game tick only; tasks sharing a tick have no guaranteed order among
        // themselves.
        PriorityQueue<Task> queue = QUEUES.computeIfAbsent(level, l -> new PriorityQueue<>());
        queue.add(new Task(gameTick, action));
    }

    @SubscribeEvent
    public static void onLevelTick(LevelTickEvent.Post event) {
        if (!(event.getLevel() instanceof ServerLevel level)) return;

        PriorityQueue<Task> queue = QUEUES.get(level);
        if (queue == null) return;

        long now = level.getGameTime();
        // Every task due at or before now runs, so a task scheduled for a past tick fires on the
        // next level tick rather than being lost.
        while (!queue.isEmpty() && queue.peek().gameTick <= now) {
            Task task = queue.poll();
            // One failing action is logged and skipped so the rest of the due tasks still run this
            // tick.
            try {
                task.action.run();
            } catch (RuntimeException e) {
                Veinbloom.LOGGER.error("Veinbloom scheduled action failed", e);
            }
        }
    }

    @SubscribeEvent
    public static void onLevelUnload(LevelEvent.Unload event) {
        if (event.getLevel() instanceof ServerLevel level) {
            // Pending tasks for the unloaded level are discarded without running.
            QUEUES.remove(level);
        }
    }

    private record Task(long gameTick, Runnable action) implements Comparable<Task> {
        @Override
        public int compareTo(Task other) {
            return Long.compare(gameTick, other.gameTick);
        }
    }
}
