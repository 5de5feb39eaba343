/*
 * Static event handlers link server events to the lucky systems. They register the command tree,
 * log startup and data-map state, drive the moon and the streak sweep every level tick, and let
 * sleep end an active moon. Each handler that depends on a level acts only when that level is a
 * ServerLevel.
 */
package com.lanvelor.veinbloom.lucky;

import com.lanvelor.veinbloom.ModDataMaps;
import com.lanvelor.veinbloom.Veinbloom;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.level.SleepFinishedTimeEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

/** Server lifecycle/command event wiring for Veinbloom. */
public final class VeinbloomEvents {

    private VeinbloomEvents() {}

    @SubscribeEvent
    public static void registerCommands(RegisterCommandsEvent event) {
        VeinbloomCommand.register(event.getDispatcher(), event.getBuildContext());
    }

    @SubscribeEvent
    public static void onServerStarting(ServerStartingEvent event) {
        Veinbloom.LOGGER.info("Veinbloom 1.0.0 ready: lucky ores will grow.");
    }

    /**
     * Logs how the ore_variants data map resolved for coal ore, including the
     * variant it picks in deepslate.
     */
    @SubscribeEvent
    public static void onServerStarted(ServerStartedEvent event) {
        ModDataMaps.OreVariants variants = Blocks.COAL_ORE.builtInRegistryHolder()
                .getData(ModDataMaps.ORE_VARIANTS);
        // variants is null when coal ore has no ore_variants entry. The log then shows "n/a" for
        // the deepslate variant and -1 as the entry count.
        String deepslateResult = variants == null ? "n/a"
                : variants.variantFor(Blocks.DEEPSLATE, Blocks.COAL_ORE).getName().getString();
        Veinbloom.LOGGER.info("Veinbloom: ore_variants data map loaded ({} entries for coal);"
                        + " deepslate variant = {}",
                variants == null ? -1 : variants.entries().size(), deepslateResult);
    }

    @SubscribeEvent
    public static void onLevelTick(LevelTickEvent.Post event) {
        // The pattern match skips any level that is not a ServerLevel, so only server-side levels
        // drive these systems.
        if (event.getLevel() instanceof ServerLevel level) {
            // MinersMoon.tick() itself ignores non-overworld levels.
            MinersMoon.get(level).tick();
            // This runs for each server level on each tick, and all levels share one streak map.
            // StreakSystem.tick sweeps only when the given level's game time is a multiple of 20.
            StreakSystem.tick(level);
        }
    }

    @SubscribeEvent
    public static void onSleepFinished(SleepFinishedTimeEvent event) {
        if (event.getLevel() instanceof ServerLevel level) {
            // The moon state is fetched per level. onSleepFinished does nothing unless a moon is
            // active; otherwise it ends the moon with a sleep-specific message.
            MinersMoon.get(level).onSleepFinished();
        }
    }
}
