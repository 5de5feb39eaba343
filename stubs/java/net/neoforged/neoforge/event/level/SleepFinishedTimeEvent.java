// Stand-in for NeoForge's net.neoforged.neoforge.event.level.SleepFinishedTimeEvent.
package net.neoforged.neoforge.event.level;

import net.minecraft.server.level.ServerLevel;

public class SleepFinishedTimeEvent extends LevelEvent {
    private final long newTime;

    /**
     * Drops minTime, which NeoForge's setTimeAddition checks.
     */
    public SleepFinishedTimeEvent(ServerLevel level, long newTime, long minTime) {
        super(level);
        this.newTime = newTime;
    }

    public long getNewTime() { return newTime; }
}
