// Stand-in for Minecraft's net.minecraft.server.level.ServerLevel: loads from and saves into its part of the world save, and ticks time, sleep, player effects and LevelTickEvent.Post.
package net.minecraft.server.level;

import java.util.List;
import java.util.function.BooleanSupplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.SleepFinishedTimeEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final DimensionDataStorage dataStorage;
    private final CompoundTag data;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, long seed, CompoundTag saved) {
        super(dimension, seed);
        this.server = server;
        gameTime = saved.getLong("time");
        dayTime = saved.getLong("dayTime");
        CompoundTag savedBlocks = saved.getCompound("blocks");
        for (String pos : savedBlocks.getAllKeys()) {
            blocks.put(BlockPos.of(Long.parseLong(pos)),
                    BuiltInRegistries.BLOCK.get(ResourceLocation.parse(savedBlocks.getString(pos))).defaultBlockState());
        }
        CompoundTag savedChunks = saved.getCompound("chunks");
        for (String pos : savedChunks.getAllKeys()) {
            long packed = Long.parseLong(pos);
            getChunkAt(new BlockPos((int) packed << 4, 0, (int) (packed >> 32) << 4))
                    .deserializeAttachments(registryAccess(), savedChunks.getCompound(pos));
        }
        data = saved.getCompound("data");
        dataStorage = new DimensionDataStorage(data, registryAccess());
    }

    public MinecraftServer getServer() { return server; }

    public DimensionDataStorage getDataStorage() { return dataStorage; }

    @Override
    public List<ServerPlayer> players() {
        return server.getPlayerList().getPlayers().stream().filter(p -> p.level() == this).toList();
    }

    public void tick(BooleanSupplier hasTimeLeft) {
        // Both clocks advance every tick here; Minecraft leaves dayTime alone when the daylight
        // cycle rule is off.
        gameTime++;
        dayTime++;
        List<ServerPlayer> players = players();
        // Wakes everyone as soon as all players here sleep at night, without Minecraft's sleep
        // timer and sleep-percentage rule; dayTime 13000 asks for morning 24000.
        if (!players.isEmpty() && !isDay() && players.stream().allMatch(Player::isSleeping)) {
            long morning = dayTime + 24000L - dayTime % 24000L;
            dayTime = NeoForge.EVENT_BUS.post(new SleepFinishedTimeEvent(this, morning, dayTime)).getNewTime();
            players.forEach(Player::stopSleeping);
        }
        players.forEach(Player::tick);
        NeoForge.EVENT_BUS.post(new LevelTickEvent.Post(hasTimeLeft, this));
    }

    /**
     * Returns the whole level as one tag; Minecraft's save writes to disk and returns nothing.
     */
    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.putLong("time", gameTime);
        tag.putLong("dayTime", dayTime);
        CompoundTag savedBlocks = new CompoundTag();
        blocks.forEach((pos, state) -> savedBlocks.putString(Long.toString(pos.asLong()),
                BuiltInRegistries.BLOCK.getKey(state.getBlock()).toString()));
        tag.put("blocks", savedBlocks);
        CompoundTag savedChunks = new CompoundTag();
        for (LevelChunk chunk : chunks.values()) {
            savedChunks.put(Long.toString(chunk.getPos().toLong()), chunk.serializeAttachments(registryAccess()));
            chunk.setUnsaved(false);
        }
        tag.put("chunks", savedChunks);
        dataStorage.save();
        tag.put("data", data);
        return tag;
    }
}
