/*
 * Packs a probe session's per-category transfer rates into a network payload and unpacks them
 * again. fromSession builds one line per chosen category from the session's rate map. The stream
 * codec writes the block position, the target label, the line count and then each line's fields,
 * and the decoder reads them back in the same order.
 */
package com.brivaria.network;

import com.brivaria.probe.CategoryRates;
import com.brivaria.probe.ProbeSession;
import com.brivaria.probe.TransferCategory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record ProbeHudPayload(BlockPos pos, String targetLabel, List<ProbeHudPayload.CategoryLine> lines) implements CustomPacketPayload {
	public static final Type<ProbeHudPayload> TYPE = new Type<>(Identifier.parse("brivaria:probe_hud"));

	public static final StreamCodec<RegistryFriendlyByteBuf, ProbeHudPayload> STREAM_CODEC =
			CustomPacketPayload.codec((payload, buffer) -> {
				// Field order here must match the reader below exactly, so a new field needs the
				// same position on both sides.
				buffer.writeBlockPos(payload.pos);
				buffer.writeUtf(payload.targetLabel);
				buffer.writeVarInt(payload.lines.size());
				for (CategoryLine line : payload.lines) {
					buffer.writeUtf(line.category);
					buffer.writeDouble(line.inputPerSecond);
					buffer.writeDouble(line.outputPerSecond);
					// Saturation travels as a whole percent, with -1 when it is unknown, rather
					// than as the raw fraction.
					buffer.writeVarInt(line.saturationPercent);
					buffer.writeBoolean(line.present);
				}
			}, buffer -> {
				BlockPos pos = buffer.readBlockPos();
				String label = buffer.readUtf();
				int count = buffer.readVarInt();
				List<CategoryLine> lines = new ArrayList<>(count);
				for (int i = 0; i < count; i++) {
					lines.add(new CategoryLine(buffer.readUtf(), buffer.readDouble(), buffer.readDouble(), buffer.readVarInt(), buffer.readBoolean()));
				}
				return new ProbeHudPayload(pos, label, lines);
			});

	public static ProbeHudPayload fromSession(ProbeSession session) {
		Map<TransferCategory, CategoryRates> rates = session.rates();
		List<CategoryLine> lines = new ArrayList<>();
		for (TransferCategory category : TransferCategory.values()) {
			CategoryRates rate = rates.getOrDefault(category, CategoryRates.ABSENT);
			// Items, fluids and energy always get a line, even with ABSENT rates (0, 0, percent
			// -1, not present). Any other category appears only when its rates are marked present.
			// Lines follow the enum's declaration order.
			if (rate.present() || category == TransferCategory.ITEMS || category == TransferCategory.FLUIDS
					|| category == TransferCategory.ENERGY) {
				lines.add(new CategoryLine(category.wireName(), rate.inputPerSecond(), rate.outputPerSecond(), rate.saturationPercent(), rate.present()));
			}
		}
		return new ProbeHudPayload(session.pos(), session.targetLabel(), lines);
	}

	@Override
	public Type<ProbeHudPayload> type() {
		return TYPE;
	}

	public record CategoryLine(String category, double inputPerSecond, double outputPerSecond, int saturationPercent, boolean present) {
	}
}
