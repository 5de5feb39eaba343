// Stand-in for Minecraft's net.minecraft.client.main.Main: the example start. It plays one short single-player session with the mod loaded for the client dist and prints what the server and the client show; every figure comes from the mod's code.
package net.minecraft.client.main;

import com.mojang.authlib.GameProfile;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import com.lanvelor.veinbloom.Tier;
import com.lanvelor.veinbloom.lucky.PitySystem;
import com.lanvelor.veinbloom.lucky.StreakSystem;
import com.lanvelor.veinbloom.network.LuckyHitNearbyPayload;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public class Main {
    /**
     * The arguments are ignored, unlike the real Main, which reads launch options from them.
     */
    public static void main(String[] args) throws Exception {
        Path gameDir = Files.createTempDirectory("veinbloom-session");
        Path world = gameDir.resolve("saves/world");
        Files.createDirectories(world.resolve("serverconfig"));
        // An admin raises the lucky chance and its cap, so that every ore rolls.
        Files.writeString(world.resolve("serverconfig/veinbloom-server.toml"), "[roll]\nbaseLuckyChance = 1.0\nmaxLuckyChance = 1.0\n");

        Minecraft mc = new Minecraft(gameDir, 320, 240);
        MinecraftServer server = new MinecraftServer(world, new CompoundTag());
        server.initServer();
        ServerLevel level = server.overworld();
        for (int x = -6; x <= 6; x++) {
            for (int y = -6; y <= 6; y++) {
                for (int z = -6; z <= 6; z++) {
                    boolean tunnel = z == 0 && (y == 0 || y == 1);
                    if (!tunnel) level.setBlockAndUpdate(new BlockPos(x, y, z), (y < 0 ? Blocks.DEEPSLATE : Blocks.STONE).defaultBlockState());
                }
            }
        }
        List<BlockPos> ores = List.of(new BlockPos(1, -1, 0), new BlockPos(2, 2, 0), new BlockPos(3, 0, 1), new BlockPos(4, 0, -1));
        List<Block> oreBlocks = List.of(Blocks.DEEPSLATE_COAL_ORE, Blocks.IRON_ORE, Blocks.COAL_ORE, Blocks.IRON_ORE);
        for (int i = 0; i < ores.size(); i++) level.setBlockAndUpdate(ores.get(i), oreBlocks.get(i).defaultBlockState());

        ServerPlayer steve = join(server, "Steve", 0.5);
        ServerPlayer alex = join(server, "Alex", -4.5);
        server.getPlayerList().op(steve.getGameProfile());
        steve.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.DIAMOND_PICKAXE));
        mc.doWorldLoad(server, steve);

        // Alex stands nearby, so the nearby payloads that reach him tell whether and how each ore rolled.
        for (BlockPos pos : ores) {
            String ore = BuiltInRegistries.BLOCK.getKey(level.getBlockState(pos).getBlock()).toString();
            int before = alex.connection.received.size();
            steve.gameMode.destroyBlock(pos);
            String roll = "no roll";
            if (alex.connection.received.size() > before) {
                LuckyHitNearbyPayload hit = (LuckyHitNearbyPayload) alex.connection.received.get(before);
                roll = "lucky hit, tier " + Tier.of(hit.tierIndex()) + ", ores scheduled "
                        + hit.ores().stream().map(o -> o.pos() + " at tick " + o.gameTick()).toList();
            }
            System.out.println("Steve breaks " + ore + " at " + pos + " (tick " + level.getGameTime() + "): " + roll);
            for (int t = 0; t < 2; t++) server.tickServer(() -> true);
            mc.gameRenderer.render(DeltaTracker.ONE, true);
            System.out.println("  client: labels " + labels() + ", flash " + com.lanvelor.veinbloom.client.ClientFxState.flash
                    + ", HUD fills " + mc.gameRenderer.lastFrame.fills + ", HUD strings " + mc.gameRenderer.lastFrame.strings);
            System.out.println("  server: Steve's pity " + PitySystem.get(steve) + ", streak level " + StreakSystem.activeLevel(steve)
                    + ", block break speed " + steve.getAttributeValue(Attributes.BLOCK_BREAK_SPEED));
        }
        for (int t = 0; t < 6; t++) server.tickServer(() -> true);
        mc.gameRenderer.render(DeltaTracker.ONE, true);
        System.out.println("Glow boxes drawn: " + mc.renderBuffers().bufferSource().getBuffer(RenderType.debugFilledBox()).vertices.size() / 2);
        for (int t = 0; t < 40; t++) server.tickServer(() -> true);
        System.out.println("Ores now in the rock around the tunnel (tick " + level.getGameTime() + "):");
        for (int x = -6; x <= 6; x++) {
            for (int y = -6; y <= 6; y++) {
                for (int z = -6; z <= 6; z++) {
                    Block block = level.getBlockState(new BlockPos(x, y, z)).getBlock();
                    if (block != Blocks.STONE && block != Blocks.DEEPSLATE && block != Blocks.AIR) {
                        System.out.println("  " + new BlockPos(x, y, z) + " " + BuiltInRegistries.BLOCK.getKey(block));
                    }
                }
            }
        }
        System.out.println("Sounds played: " + mc.getSoundManager().played.stream().map(s -> s.getLocation().toString()).toList());
        System.out.println("Particles added: " + mc.level.particles.size());
        CommandSourceStack source = steve.createCommandSourceStack();
        server.getCommands().performPrefixedCommand(source, "/veinbloom pity Steve");
        System.out.println("/veinbloom pity Steve -> " + source.output);
        mc.disconnect();
        server.stopServer();
    }

    private static ServerPlayer join(MinecraftServer server, String name, double x) {
        ServerPlayer player = new ServerPlayer(server, server.overworld(), new GameProfile(UUID.nameUUIDFromBytes(name.getBytes()), name));
        player.setPos(x, 0, 0.5);
        server.getPlayerList().placeNewPlayer(player);
        return player;
    }

    private static List<String> labels() {
        return com.lanvelor.veinbloom.client.ClientFxState.LABELS.stream().map(l -> l.text().getString()).toList();
    }
}
