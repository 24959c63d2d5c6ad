/*
 * Defines a payload with no data under the brivaria:clear_probe_hud type, so the type alone tells
 * the receiver to clear the probe HUD.
 */
package com.brivaria.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record ClearProbeHudPayload() implements CustomPacketPayload {
	public static final ClearProbeHudPayload INSTANCE = new ClearProbeHudPayload();
	public static final Type<ClearProbeHudPayload> TYPE = new Type<>(Identifier.parse("brivaria:clear_probe_hud"));
	/**
	 * Nothing is written, and decoding always returns the shared INSTANCE.
	 */
	public static final StreamCodec<RegistryFriendlyByteBuf, ClearProbeHudPayload> STREAM_CODEC =
			CustomPacketPayload.codec((payload, buffer) -> {}, buffer -> INSTANCE);

	@Override
	public Type<ClearProbeHudPayload> type() {
		return TYPE;
	}
}
