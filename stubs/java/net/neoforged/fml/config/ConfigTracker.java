// Stand-in for NeoForge's net.neoforged.fml.config.ConfigTracker.
package net.neoforged.fml.config;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.core.file.FileNotFoundAction;
import com.electronwill.nightconfig.toml.TomlFormat;
import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.common.ModConfigSpec;

public class ConfigTracker {
    public static final ConfigTracker INSTANCE = new ConfigTracker();

    private final List<ModConfig> configs = new ArrayList<>();

    public ModConfig registerConfig(ModConfig.Type type, IConfigSpec spec, ModContainer container) {
        ModConfig config = new ModConfig(type, spec, container);
        configs.add(config);
        return config;
    }

    public void loadConfigs(ModConfig.Type type, Path configDir) {
        for (ModConfig config : configs) {
            if (config.getType() != type || !(config.getSpec() instanceof ModConfigSpec spec)) continue;
            Path file = configDir.resolve(config.getFileName());
            try {
                Files.createDirectories(file.getParent());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            boolean exists = Files.exists(file);
            // The file is not watched, so edits made while running are not picked up, unlike
            // NeoForge, which reloads changed config files.
            CommentedFileConfig data = CommentedFileConfig.builder(file, TomlFormat.instance()).sync()
                    .preserveInsertionOrder().onFileNotFound(FileNotFoundAction.READ_NOTHING).build();
            data.load();
            if (spec.setConfig(data) || !exists) data.save();
        }
    }

    public void unloadConfigs(ModConfig.Type type) {
        for (ModConfig config : configs) {
            if (config.getType() == type && config.getSpec() instanceof ModConfigSpec spec) spec.setConfig(null);
        }
    }
}
