// Stand-in for NeoForge's net.neoforged.neoforge.client.gui.ConfigurationScreen: one line per entry of the container's configs, with its current value.
package net.neoforged.neoforge.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Builds no widgets, unlike NeoForge's screen, which lets users edit values; this one only records
 * text.
 */
public class ConfigurationScreen extends Screen {
    public final List<String> lines = new ArrayList<>();

    public ConfigurationScreen(ModContainer container, Screen parent) {
        super(Component.literal(container.getModId() + " configuration"));
        for (ModConfig config : container.getConfigs()) {
            ModConfigSpec spec = (ModConfigSpec) config.getSpec();
            for (ModConfigSpec.ConfigValue<?> value : spec.getValues()) {
                lines.add(config.getFileName() + " " + String.join(".", value.getPath()) + " = "
                        + (spec.isLoaded() ? value.get() : "(loaded with a world)"));
            }
        }
    }
}
