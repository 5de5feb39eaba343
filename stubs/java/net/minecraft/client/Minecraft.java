// Stand-in for Minecraft's net.minecraft.client.Minecraft: the client of a single-player session. Its construction loads the mods for the client dist; its level follows the integrated server's time.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import java.nio.file.Path;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.common.NeoForge;

public class Minecraft {
    private static Minecraft instance;
    public final Font font = new Font();
    public final Gui gui = new Gui();
    public final GameRenderer gameRenderer = new GameRenderer();
    public ClientLevel level;
    public LocalPlayer player;
    private final Window window;
    private final SoundManager soundManager = new SoundManager();
    private final RenderBuffers renderBuffers = new RenderBuffers();
    private MinecraftServer singleplayerServer;

    public Minecraft(Path gameDirectory, int guiWidth, int guiHeight) {
        instance = this;
        window = new Window(guiWidth, guiHeight);
        ModLoader.load(Dist.CLIENT, gameDirectory);
    }

    public static Minecraft getInstance() { return instance; }

    public Window getWindow() { return window; }

    public SoundManager getSoundManager() { return soundManager; }

    public RenderBuffers renderBuffers() { return renderBuffers; }

    public MinecraftServer getSingleplayerServer() { return singleplayerServer; }

    public void doWorldLoad(MinecraftServer server, ServerPlayer serverPlayer) {
        singleplayerServer = server;
        level = new ClientLevel(serverPlayer.level().dimension(), 0L);
        // The position is copied once, and nothing here moves the client player afterwards, unlike
        // a real client fed by server packets.
        player = new LocalPlayer(level, serverPlayer.getGameProfile());
        player.setPos(serverPlayer.getX(), serverPlayer.getY(), serverPlayer.getZ());
        level.setGameTime(serverPlayer.level().getGameTime());
    }

    public void tick() {
        if (level != null) level.setGameTime(singleplayerServer.getLevel(level.dimension()).getGameTime());
        // Only the Post event is posted; the real client also posts ClientTickEvent.Pre before its
        // tick.
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }

    public void disconnect() {
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut(player));
        level = null;
        player = null;
        singleplayerServer = null;
    }
}
