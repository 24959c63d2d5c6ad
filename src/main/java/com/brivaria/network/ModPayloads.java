/*
 * Registers the ProbeHudPayload and ClearProbeHudPayload types with their stream codecs as
 * server-to-client payloads, under version "1", when the payload registration event reaches
 * register.
 */
package com.brivaria.network;

import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class ModPayloads {
	private ModPayloads() {
	}

	public static void register(RegisterPayloadHandlersEvent event) {
		PayloadRegistrar registrar = event.registrar("1");
		registrar.playToClient(ProbeHudPayload.TYPE, ProbeHudPayload.STREAM_CODEC);
		registrar.playToClient(ClearProbeHudPayload.TYPE, ClearProbeHudPayload.STREAM_CODEC);
	}
}
