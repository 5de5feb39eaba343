// Stand-in for Minecraft's net.minecraft.server.MinecraftServer: an integrated server over one world save (a CompoundTag that saveEverything fills and a new server starts from), with its server config, the classpath's tags and data maps, three levels, players and commands.
package net.minecraft.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;
import com.mojang.logging.LogUtils;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.JsonOps;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.Holder;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.Level;
import net.neoforged.fml.ModLoader;
import net.neoforged.fml.config.ConfigTracker;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.level.LevelEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.registries.datamaps.DataMapType;

public class MinecraftServer {
    private final Path worldDirectory;
    private final CompoundTag save;
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList;
    private final Commands commands = new Commands();

    public MinecraftServer(Path worldDirectory, CompoundTag save) {
        this.worldDirectory = worldDirectory;
        this.save = save;
        if (!save.contains("players")) save.put("players", new CompoundTag());
        playerList = new PlayerList(this, save.getCompound("players"));
    }

    public boolean initServer() {
        ConfigTracker.INSTANCE.loadConfigs(ModConfig.Type.SERVER, worldDirectory.resolve("serverconfig"));
        Map<String, List<JsonObject>> data = readData();
        // Only blocks and items get tags here; the game binds tags for every registry.
        bindTags(BuiltInRegistries.BLOCK, data);
        bindTags(BuiltInRegistries.ITEM, data);
        ModLoader.DATA_MAP_TYPES.forEach(type -> loadDataMap(type, data));
        for (ResourceKey<Level> key : List.of(Level.OVERWORLD, Level.NETHER, Level.END)) {
            levels.put(key, new ServerLevel(this, key, save.getLong("seed") + levels.size(),
                    save.getCompound("levels").getCompound(key.location().toString())));
        }
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(commands.getDispatcher(), new CommandBuildContext() {
        }));
        NeoForge.EVENT_BUS.post(new ServerStartingEvent());
        NeoForge.EVENT_BUS.post(new ServerStartedEvent());
        return true;
    }

    public void tickServer(BooleanSupplier hasTimeLeft) {
        levels.values().forEach(level -> level.tick(hasTimeLeft));
        Minecraft minecraft = Minecraft.getInstance();
        // The client is ticked from the server tick here; in the game it ticks on its own thread.
        if (minecraft != null && minecraft.getSingleplayerServer() == this) minecraft.tick();
    }

    /**
     * The three flags are ignored; the game uses them for logging, flushing and forcing the save.
     */
    public boolean saveEverything(boolean suppressLogs, boolean flush, boolean forced) {
        playerList.saveAll();
        CompoundTag savedLevels = new CompoundTag();
        levels.forEach((key, level) -> savedLevels.put(key.location().toString(), level.save()));
        save.put("levels", savedLevels);
        return true;
    }

    public void stopServer() {
        saveEverything(false, true, true);
        levels.values().forEach(level -> NeoForge.EVENT_BUS.post(new LevelEvent.Unload(level)));
        ConfigTracker.INSTANCE.unloadConfigs(ModConfig.Type.SERVER);
    }

    public ServerLevel overworld() { return levels.get(Level.OVERWORLD); }

    public ServerLevel getLevel(ResourceKey<Level> key) { return levels.get(key); }

    public PlayerList getPlayerList() { return playerList; }

    public Commands getCommands() { return commands; }

    /**
     * Any op gets level 4 here; the game returns the level stored in that op's entry.
     */
    public int getProfilePermissions(GameProfile profile) { return playerList.isOp(profile) ? 4 : 0; }

    public CommandSourceStack createCommandSourceStack() { return new CommandSourceStack(overworld(), 4, "Server", null); }

    private static Map<String, List<JsonObject>> readData() {
        Map<String, List<JsonObject>> files = new TreeMap<>();
        try {
            for (URL url : Collections.list(MinecraftServer.class.getClassLoader().getResources("data"))) {
                // Data inside jars is skipped here; the game also loads data packs from mod jars.
                if (!url.getProtocol().equals("file")) continue;
                Path root = Path.of(url.toURI());
                try (Stream<Path> walk = Files.walk(root)) {
                    for (Path file : walk.filter(p -> p.toString().endsWith(".json")).toList()) {
                        String name = root.relativize(file).toString().replace('\\', '/');
                        files.computeIfAbsent(name.substring(0, name.length() - 5), k -> new ArrayList<>())
                                .add(JsonParser.parseString(Files.readString(file)).getAsJsonObject());
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        return files;
    }

    private static <T> void bindTags(Registry<T> registry, Map<String, List<JsonObject>> data) {
        String dir = "/tags/" + registry.key().location().getPath() + "/";
        Map<ResourceLocation, List<String>> raw = new HashMap<>();
        data.forEach((name, jsons) -> {
            int at = name.indexOf(dir);
            if (at < 0) return;
            ResourceLocation id = ResourceLocation.fromNamespaceAndPath(name.substring(0, at), name.substring(at + dir.length()));
            // replace is ignored and every entry must be a plain string; the game honors replace
            // and also takes objects with id and required.
            jsons.forEach(json -> json.getAsJsonArray("values").forEach(v -> raw.computeIfAbsent(id, k -> new ArrayList<>()).add(v.getAsString())));
        });
        Map<TagKey<T>, List<Holder.Reference<T>>> tags = new HashMap<>();
        raw.keySet().forEach(id -> tags.put(TagKey.create(registry.key(), id), resolve(registry, raw, id, new ArrayList<>())));
        ((MappedRegistry<T>) registry).bindTags(tags);
    }

    private static <T> List<Holder.Reference<T>> resolve(Registry<T> registry, Map<ResourceLocation, List<String>> raw,
                                                        ResourceLocation id, List<ResourceLocation> path) {
        // A missing or circular reference, or an unknown entry, throws here; the game logs such a
        // tag and skips it.
        if (!raw.containsKey(id) || path.contains(id)) throw new IllegalStateException("Couldn't load tag " + path + ": missing or circular #" + id);
        path.add(id);
        List<Holder.Reference<T>> values = new ArrayList<>();
        for (String value : raw.get(id)) {
            values.addAll(value.startsWith("#") ? resolve(registry, raw, ResourceLocation.parse(value.substring(1)), path)
                    : List.of(registry.getHolderOrThrow(ResourceKey.create(registry.key(), ResourceLocation.parse(value)))));
        }
        path.remove(id);
        return values;
    }

    @SuppressWarnings("unchecked")
    private static <R, A> void loadDataMap(DataMapType<R, A> type, Map<String, List<JsonObject>> data) {
        MappedRegistry<R> registry = (MappedRegistry<R>) BuiltInRegistries.REGISTRY.get(type.registryKey().location());
        Map<ResourceKey<R>, A> values = new HashMap<>();
        String file = type.id().getNamespace() + "/data_maps/" + type.registryKey().location().getPath() + "/" + type.id().getPath();
        for (JsonObject json : data.getOrDefault(file, List.of())) {
            // Each key is read as one id, and remove and replace go unread; NeoForge data maps
            // also take #tag keys and removals.
            for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject("values").entrySet()) {
                DataResult<A> result = type.codec().parse(JsonOps.INSTANCE, entry.getValue());
                result.error().ifPresent(e -> LogUtils.getLogger().error("Data map {} entry {}: {}", type.id(), entry.getKey(), e.message()));
                result.result().ifPresent(v -> values.put(ResourceKey.create(registry.key(), ResourceLocation.parse(entry.getKey())), v));
            }
        }
        registry.setDataMap(type, values);
    }
}
