/*
 * Routes each LuckyHit payload type to its ClientFxState entry point: the local player's own hit
 * goes to minerHit, and another player's nearby hit goes to nearbyHit.
 */
package com.lanvelor.veinbloom.client;

import com.lanvelor.veinbloom.network.LuckyHitNearbyPayload;
import com.lanvelor.veinbloom.network.LuckyHitPayload;

/** Client-side handlers for the LuckyHit payloads. */
public final class ClientPayloadHandlers {
    private ClientPayloadHandlers() {}

    public static void handleLuckyHit(LuckyHitPayload payload) {
        ClientFxState.minerHit(payload);
    }

    public static void handleLuckyHitNearby(LuckyHitNearbyPayload payload) {
        ClientFxState.nearbyHit(payload);
    }
}
