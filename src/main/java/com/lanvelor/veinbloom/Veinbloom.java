package com.lanvelor.veinbloom;

import com.mojang.logging.LogUtils;
import com.lanvelor.veinbloom.lucky.GrowthScheduler;
import com.lanvelor.veinbloom.lucky.LuckyRoll;
import com.lanvelor.veinbloom.lucky.VeinbloomEvents;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;

import org.slf4j.Logger;

/**
 * Veinbloom — main mod entry point.
 *
 * <p>Client-only registration is handled by {@link VeinbloomClient} to keep this class dist-agnostic.
 */
@Mod(Veinbloom.MODID)
public class Veinbloom {

    public static final String MODID = "veinbloom";
    public static final Logger LOGGER = LogUtils.getLogger();

    /**
     * NeoForge supplies the mod event bus and container; deferred registers must be attached here,
     * before registration events fire.
     */
    public Veinbloom(IEventBus modEventBus, ModContainer modContainer) {
        // Register deferred registries onto the mod event bus.
        ModSounds.SOUNDS.register(modEventBus);
        ModEffects.EFFECTS.register(modEventBus);
        ModAttachments.TYPES.register(modEventBus);

        // Mod-bus listeners.
        modEventBus.addListener(ModNetwork::register);
        // Data map types must be registered on the mod bus during setup, not on the game bus.
        modEventBus.addListener(ModDataMaps::registerTypes);

        // Configs.
        modContainer.registerConfig(net.neoforged.fml.config.ModConfig.Type.SERVER, ModConfig.Server.SPEC);
        // Server config syncs per world, while client config stays local to each player.
        modContainer.registerConfig(net.neoforged.fml.config.ModConfig.Type.CLIENT, ModConfig.Client.SPEC);

        // Game-bus listeners.
        NeoForge.EVENT_BUS.register(LuckyRoll.class);
        // Registering the classes, not instances, means only their static @SubscribeEvent methods
        // receive game events.
        NeoForge.EVENT_BUS.register(GrowthScheduler.class);
        NeoForge.EVENT_BUS.register(VeinbloomEvents.class);
    }
}
