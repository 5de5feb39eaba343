// Stand-in for Minecraft's net.minecraft.server.network.ServerGamePacketListenerImpl: a payload goes through its registered stream codec, then to the handler when this player's client runs here, else into the received list. It also keeps the chat lines and boss bars sent to the player.
package net.minecraft.server.network;

import io.netty.buffer.Unpooled;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

public class ServerGamePacketListenerImpl {
    public final List<CustomPacketPayload> received = new ArrayList<>();
    public final List<Component> chat = new ArrayList<>();
    public final List<ServerBossEvent> bossEvents = new ArrayList<>();
    private final ServerPlayer player;

    public ServerGamePacketListenerImpl(ServerPlayer player) { this.player = player; }

    public void send(CustomPacketPayload payload) {
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), player.level().registryAccess());
        NetworkRegistry.encode(buf, payload);
        CustomPacketPayload decoded = NetworkRegistry.decode(buf, payload.type());
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft != null && minecraft.player != null && minecraft.player.getUUID().equals(player.getUUID())) {
            NetworkRegistry.handle(decoded, () -> minecraft.player);
        } else {
            received.add(decoded);
        }
    }
}
