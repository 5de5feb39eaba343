package com.lanvelor.veinbloom;

import com.lanvelor.veinbloom.network.LuckyHitPayload;
import com.mojang.authlib.GameProfile;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Test helper: the mod is loaded once for the client dist, as the game starts it; each session is a
 * fresh world on the integrated server, whose server config may be given as TOML.
 */
final class Session {
    static final Path GAME_DIR = tempDir();
    static final Minecraft MC = new Minecraft(GAME_DIR, 320, 240);
    static final String LUCKY = "[roll]\nbaseLuckyChance = 1.0\nmaxLuckyChance = 1.0\n";

    final Path world;
    final CompoundTag save;
    final MinecraftServer server;
    final ServerLevel level;
    private boolean stopped;

    private Session(Path world, CompoundTag save, String serverToml) {
        this.world = world;
        this.save = save;
        try {
            Files.createDirectories(world.resolve("serverconfig"));
            if (serverToml != null) Files.writeString(world.resolve("serverconfig/veinbloom-server.toml"), serverToml);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server = new MinecraftServer(world, save);
        server.initServer();
        level = server.overworld();
    }

    static Session start(String serverToml) { return new Session(tempDir(), new CompoundTag(), serverToml); }

    /** Saves, stops and starts the same world again. */
    Session restart() {
        server.stopServer();
        stopped = true;
        return new Session(world, save, null);
    }

    /**
     * Rock from -4 to 4 on each axis (deepslate below y 0, stone above), with an open layer at y 1, so
     * that the rock around the origin is exposed.
     */
    void rock() {
        for (int x = -4; x <= 4; x++)
            for (int y = -4; y <= 4; y++)
                for (int z = -4; z <= 4; z++)
                    if (y != 1) level.setBlockAndUpdate(new BlockPos(x, y, z), (y < 0 ? Blocks.DEEPSLATE : Blocks.STONE).defaultBlockState());
    }

    /** A survival player with a diamond pickaxe at the given spot; a client player is the one whose client runs here. */
    ServerPlayer join(String name, double x, boolean client) {
        ServerPlayer player = new ServerPlayer(server, level, new GameProfile(UUID.nameUUIDFromBytes((name + world).getBytes()), name));
        return place(player, x, client);
    }

    ServerPlayer place(ServerPlayer player, double x, boolean client) {
        player.setPos(x, 1, 0.5);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.DIAMOND_PICKAXE));
        server.getPlayerList().placeNewPlayer(player);
        if (client) MC.doWorldLoad(server, player);
        return player;
    }

    /** Puts the ore at pos and lets the player break it; returns the hit the player was sent, or null. */
    LuckyHitPayload mine(ServerPlayer player, BlockPos pos, Block ore) {
        player.serverLevel().setBlockAndUpdate(pos, ore.defaultBlockState());
        int before = player.connection.received.size();
        player.gameMode.destroyBlock(pos);
        List<?> received = player.connection.received;
        return received.size() > before ? (LuckyHitPayload) received.get(received.size() - 1) : null;
    }

    static MobEffectInstance rush(ServerPlayer player) {
        return player.getEffect(BuiltInRegistries.MOB_EFFECT.getHolderOrThrow(ResourceKey.create(Registries.MOB_EFFECT,
                ResourceLocation.fromNamespaceAndPath(Veinbloom.MODID, "lucky_rush"))));
    }

    void tick(int ticks) {
        for (int i = 0; i < ticks; i++) server.tickServer(() -> true);
    }

    /** Stops the server and the client session, and puts the client settings back to their defaults. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    void stop() {
        if (MC.level != null) MC.disconnect();
        if (!stopped) server.stopServer();
        stopped = true;
        ModList.get().getModContainerById(Veinbloom.MODID).orElseThrow().getConfigs().stream()
                .map(c -> (ModConfigSpec) c.getSpec()).filter(ModConfigSpec::isLoaded)
                .forEach(spec -> spec.getValues().forEach(v -> ((ModConfigSpec.ConfigValue) v).set(v.getDefault())));
        MC.getSoundManager().played.clear();
    }

    private static Path tempDir() {
        try {
            return Files.createTempDirectory("veinbloom-test");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
