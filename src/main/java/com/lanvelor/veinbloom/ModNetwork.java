/*
 * Registers two server-to-client payload types, each with its stream codec and a handler, and
 * offers sendToPlayer for pushing any payload to one player. register must be called from the
 * payload registration event.
 */
package com.lanvelor.veinbloom;

import com.lanvelor.veinbloom.client.ClientPayloadHandlers;
import com.lanvelor.veinbloom.network.LuckyHitNearbyPayload;
import com.lanvelor.veinbloom.network.LuckyHitPayload;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * Registers the client-bound payloads. Their handlers only call into client code
 * when running on the client dist.
 */
public final class ModNetwork {

    /**
     * Network version passed to the registrar; both sides must register the same version for these
     * payloads to be accepted.
     */
    private static final String VERSION = "1";

    private ModNetwork() {
    }

    public static void register(RegisterPayloadHandlersEvent event) {
        PayloadRegistrar registrar = event.registrar(VERSION);

        registrar.playToClient(LuckyHitPayload.TYPE, LuckyHitPayload.STREAM_CODEC, (payload, context) -> {
            if (FMLEnvironment.dist == Dist.CLIENT) {
                ClientPayloadHandlers.handleLuckyHit(payload);
            }
        });

        registrar.playToClient(LuckyHitNearbyPayload.TYPE, LuckyHitNearbyPayload.STREAM_CODEC, (payload, context) -> {
            if (FMLEnvironment.dist == Dist.CLIENT) {
                ClientPayloadHandlers.handleLuckyHitNearby(payload);
            }
        });
    }

    /**
     * The payload must be one registered with playToClient here for the client to decode it.
     */
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        player.connection.send(payload);
    }
}
