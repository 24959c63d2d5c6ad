/*
 * Client-side setup that binds the two HUD payload types to handlers updating ClientProbeState and
 * subscribes the overlay's static listeners on the game bus; init must be given the mod bus during
 * loading.
 */
package com.brivaria.client;

import com.brivaria.network.ClearProbeHudPayload;
import com.brivaria.network.ProbeHudPayload;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.network.event.RegisterClientPayloadHandlersEvent;
import net.neoforged.neoforge.common.NeoForge;

public final class BrivaRiaClient {
    private BrivaRiaClient() {
    }

    public static void init(IEventBus modBus) {
        modBus.addListener(BrivaRiaClient::registerPayloadHandlers);
        NeoForge.EVENT_BUS.register(ThroughputHudOverlay.class);
    }

    private static void registerPayloadHandlers(RegisterClientPayloadHandlersEvent event) {
        // enqueueWork moves the state change onto the main client thread, where the overlay reads
        // it while rendering.
        event.register(ProbeHudPayload.TYPE, (payload, context) ->
                context.enqueueWork(() -> ClientProbeState.apply(payload)));
        event.register(ClearProbeHudPayload.TYPE, (payload, context) ->
                context.enqueueWork(ClientProbeState::clear));
    }
}
