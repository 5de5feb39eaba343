// Stand-in for Minecraft's net.minecraft.commands.CommandSourceStack; it keeps the lines sent to it.
package net.minecraft.commands;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;

public class CommandSourceStack {
    public final List<Component> output = new ArrayList<>();
    private final ServerLevel level;
    private final int permissionLevel;

    /**
     * textName and entity are dropped here, unlike the real source.
     */
    public CommandSourceStack(ServerLevel level, int permissionLevel, String textName, Entity entity) {
        this.level = level;
        this.permissionLevel = permissionLevel;
    }

    public boolean hasPermission(int level) { return permissionLevel >= level; }

    public ServerLevel getLevel() { return level; }

    public MinecraftServer getServer() { return level.getServer(); }

    /**
     * allowLogging is ignored, and no message reaches operators or the log.
     */
    public void sendSuccess(Supplier<Component> message, boolean allowLogging) { output.add(message.get()); }

    public void sendFailure(Component message) { output.add(message.copy().withStyle(ChatFormatting.RED)); }
}
