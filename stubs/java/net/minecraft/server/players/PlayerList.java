// Stand-in for Minecraft's net.minecraft.server.players.PlayerList.
package net.minecraft.server.players;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.attachment.AttachmentInternals;

public class PlayerList {
    private final MinecraftServer server;
    private final CompoundTag savedPlayers;
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Set<UUID> ops = new HashSet<>();

    public PlayerList(MinecraftServer server, CompoundTag savedPlayers) {
        this.server = server;
        this.savedPlayers = savedPlayers;
    }

    public void placeNewPlayer(ServerPlayer player) {
        String id = player.getUUID().toString();
        if (savedPlayers.contains(id)) player.deserializeAttachments(player.registryAccess(), savedPlayers.getCompound(id));
        players.add(player);
    }

    /**
     * Always respawns in the overworld and ignores keepAllPlayerData; Minecraft uses the respawn
     * point and that flag.
     */
    public ServerPlayer respawn(ServerPlayer player, boolean keepAllPlayerData) {
        ServerLevel level = server.overworld();
        ServerPlayer respawned = new ServerPlayer(server, level, player.getGameProfile());
        respawned.connection = player.connection;
        AttachmentInternals.copyEntityAttachments(player, respawned, level.registryAccess());
        players.set(players.indexOf(player), respawned);
        return respawned;
    }

    public void remove(ServerPlayer player) {
        savedPlayers.put(player.getUUID().toString(), player.serializeAttachments(player.registryAccess()));
        players.remove(player);
    }

    public void saveAll() {
        players.forEach(p -> savedPlayers.put(p.getUUID().toString(), p.serializeAttachments(p.registryAccess())));
    }

    public List<ServerPlayer> getPlayers() { return players; }

    public ServerPlayer getPlayerByName(String name) {
        return players.stream().filter(p -> p.getGameProfile().getName().equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    /**
     * Keeps only the UUID, with no permission level or saved ops list as in Minecraft.
     */
    public void op(GameProfile profile) { ops.add(profile.getId()); }

    public boolean isOp(GameProfile profile) { return ops.contains(profile.getId()); }
}
