// Stand-in for NeoForge's net.neoforged.fml.ModLoader: reads the mod ids from neoforge.mods.toml, constructs the @Mod classes of the running dist with their mod bus and container, posts the mod-bus registration events and loads the configs that live outside a world.
package net.neoforged.fml;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlFormat;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.lang.reflect.Constructor;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Items;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ConfigTracker;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import net.neoforged.neoforge.registries.RegisterEvent;
import net.neoforged.neoforge.registries.datamaps.DataMapType;
import net.neoforged.neoforge.registries.datamaps.RegisterDataMapTypesEvent;

public final class ModLoader {
    public static final List<DataMapType<?, ?>> DATA_MAP_TYPES = new ArrayList<>();

    private ModLoader() {
    }

    public static void load(Dist dist, Path gameDirectory) {
        FMLEnvironment.dist = dist;
        URL modsToml = ModLoader.class.getClassLoader().getResource("META-INF/neoforge.mods.toml");
        if (modsToml == null) throw new IllegalStateException("No META-INF/neoforge.mods.toml on the classpath");
        try (InputStreamReader reader = new InputStreamReader(modsToml.openStream(), StandardCharsets.UTF_8)) {
            // The game fills its own registries before any mod loads.
            for (Class<?> bootstrap : List.of(Items.class, SoundEvents.class, Attributes.class, NeoForgeRegistries.class)) {
                Class.forName(bootstrap.getName(), true, bootstrap.getClassLoader());
            }
            List<Config> mods = TomlFormat.instance().createParser().parse(reader).get("mods");
            // Mod classes are found by walking the directory two levels above mods.toml. This
            // needs the resources to be on an unpacked directory, whereas NeoForge also reads mods
            // packed in jars.
            List<Class<?>> classes = modClasses(Path.of(modsToml.toURI()).getParent().getParent(), dist);
            for (Config mod : mods) {
                String modId = mod.get("modId");
                ModContainer container = new ModContainer(modId, BusBuilder.builder().build());
                ModList.get().containers.add(container);
                for (Class<?> modClass : classes) {
                    if (modClass.getAnnotation(Mod.class).value().equals(modId)) construct(modClass, container, dist);
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (ReflectiveOperationException | java.net.URISyntaxException e) {
            throw new IllegalStateException("Mod loading failed", e);
        }
        for (ModContainer container : ModList.get().containers) {
            IEventBus bus = container.getEventBus();
            BuiltInRegistries.REGISTRY.holders().forEach(h -> bus.post(new RegisterEvent(h.value())));
            bus.post(new RegisterPayloadHandlersEvent());
            bus.post(new RegisterDataMapTypesEvent(DATA_MAP_TYPES));
            if (dist == Dist.CLIENT) bus.post(new RegisterGuiLayersEvent(Minecraft.getInstance().gui.layers));
        }
        if (dist == Dist.CLIENT) ConfigTracker.INSTANCE.loadConfigs(ModConfig.Type.CLIENT, gameDirectory.resolve("config"));
        ConfigTracker.INSTANCE.loadConfigs(ModConfig.Type.COMMON, gameDirectory.resolve("config"));
    }

    private static List<Class<?>> modClasses(Path root, Dist dist) throws IOException, ClassNotFoundException {
        List<Class<?>> classes = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : files.filter(f -> f.toString().endsWith(".class")).toList()) {
                String name = root.relativize(file).toString().replace('\\', '/').replace('/', '.');
                Class<?> type = Class.forName(name.substring(0, name.length() - 6), false, ModLoader.class.getClassLoader());
                Mod mod = type.getAnnotation(Mod.class);
                if (mod != null && List.of(mod.dist()).contains(dist)) classes.add(type);
            }
        }
        classes.sort(Comparator.comparingInt(c -> -c.getAnnotation(Mod.class).dist().length));
        return classes;
    }

    private static void construct(Class<?> modClass, ModContainer container, Dist dist) throws ReflectiveOperationException {
        Map<Class<?>, Object> available = Map.of(IEventBus.class, container.getEventBus(), ModContainer.class, container, Dist.class, dist);
        Constructor<?> constructor = modClass.getConstructors()[0];
        Object[] args = new Object[constructor.getParameterCount()];
        // A constructor parameter of any other type gets null here, while NeoForge rejects a mod
        // constructor with an unsupported argument.
        for (int i = 0; i < args.length; i++) args[i] = available.get(constructor.getParameterTypes()[i]);
        constructor.newInstance(args);
    }
}
