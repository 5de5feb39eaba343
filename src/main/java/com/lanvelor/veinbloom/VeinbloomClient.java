package com.lanvelor.veinbloom;

import com.lanvelor.veinbloom.client.FxGuiLayers;
import com.lanvelor.veinbloom.client.LevelFxRenderer;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

/**
 * Client-side entry point. Only loaded on the physical client.
 *
 * <p>Registers the config screen factory, the GUI FX layers, and the level-render FX systems.
 */
@Mod(value = Veinbloom.MODID, dist = Dist.CLIENT)
public class VeinbloomClient {

    /**
     * This constructor runs only on the physical client, alongside the common Veinbloom
     * constructor for the same mod id.
     */
    public VeinbloomClient(IEventBus modEventBus, ModContainer container) {
        // Auto-generated config screen — available via "Config" button in the Mods menu.
        container.registerExtensionPoint(IConfigScreenFactory.class, ConfigurationScreen::new);

        // GUI layers must be added during the mod-bus registration event, so this only queues the
        // listener.
        modEventBus.addListener(FxGuiLayers::register);

        // Client-side level FX setup.
        LevelFxRenderer.init();
    }
}
