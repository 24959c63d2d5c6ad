/*
 * Tracks at most one probe session per player, keyed by UUID, and drives those sessions from the
 * server's level ticks. startOrRetarget replaces any existing session with a new one, takes a
 * baseline sample and sends the HUD state. After each server level tick, every session in that
 * dimension is advanced and sampled, and a HUD update is sent when the session allows one.
 * Sessions are dropped when the player is offline, more than 64 blocks away, or the target has no
 * handlers left. recordExact adds exactly counted amounts to every session watching a position.
 */
package com.brivaria.probe;

import com.brivaria.network.ClearProbeHudPayload;
import com.brivaria.network.ProbeHudPayload;

import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;

public final class ProbeManager {
	/**
	 * The concurrent map lets the tick loop remove entries through its iterator while other
	 * methods read or replace them.
	 */
	private static final Map<UUID, ProbeSession> SESSIONS = new ConcurrentHashMap<>();
	/**
	 * Squared so it can be compared with distanceToSqr without a square root: 64² = 4096.
	 */
	private static final double MAX_RANGE_SQR = 64.0D * 64.0D;

	private ProbeManager() {
	}

	/**
	 * An unprofilable target returns false and leaves any current session untouched. There is no
	 * range check here; the first tick enforces it.
	 */
	public static boolean startOrRetarget(ServerPlayer player, BlockPos pos) {
		Level level = player.level();
		if (!CapabilitySampler.isProfilable(level, pos)) {
			return false;
		}
		BlockState state = level.getBlockState(pos);
		String label = state.getBlock().getName().getString();
		ProbeSession session = new ProbeSession(player, pos, label);
		// Takes the baseline amounts now so the first tick can already produce deltas.
		CapabilitySampler.sampleDeltas(session, level);
		// put replaces a previous session, discarding its window.
		SESSIONS.put(player.getUUID(), session);
		player.sendSystemMessage(Component.translatable("message.brivaria.probing", label), true);
		sync(player, session);
		return true;
	}

	/**
	 * The player is notified only when a session was actually removed.
	 */
	public static void stop(ServerPlayer player) {
		if (SESSIONS.remove(player.getUUID()) != null) {
			PacketDistributor.sendToPlayer(player, ClearProbeHudPayload.INSTANCE);
			player.sendSystemMessage(Component.translatable("message.brivaria.stopped"), true);
		}
	}

	/**
	 * Matches any player's session, not just one player's, by dimension and position.
	 */
	public static boolean isWatching(Level level, BlockPos pos) {
		for (ProbeSession session : SESSIONS.values()) {
			if (session.dimension().equals(level.dimension()) && session.pos().equals(pos)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Ignores the client side and calls where neither amount is positive. Each matching session
	 * gets the full amounts, so two players watching one block both record them.
	 */
	public static void recordExact(Level level, BlockPos pos, TransferCategory category, long input, long output) {
		if (level.isClientSide() || input <= 0L && output <= 0L) {
			return;
		}
		for (ProbeSession session : SESSIONS.values()) {
			if (session.dimension().equals(level.dimension()) && session.pos().equals(pos)) {
				session.recordTransfer(category, input, output);
			}
		}
	}

	@SubscribeEvent
	public static void onLevelTick(LevelTickEvent.Post event) {
		// Each level fires its own tick, so a session is processed only by the tick of its own
		// dimension.
		if (!(event.getLevel() instanceof ServerLevel level)) {
			return;
		}

		Iterator<Map.Entry<UUID, ProbeSession>> iterator = SESSIONS.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<UUID, ProbeSession> entry = iterator.next();
			ProbeSession session = entry.getValue();
			if (!session.dimension().equals(level.dimension())) {
				continue;
			}
			ServerPlayer player = level.getServer().getPlayerList().getPlayer(entry.getKey());
			// An offline player's session is dropped silently, because there is no one to send a
			// clear packet to.
			if (player == null) {
				iterator.remove();
				continue;
			}
			// Distance is measured to the block centre. For example, 65 blocks away gives 4225,
			// which exceeds 4096 and ends the session.
			if (player.distanceToSqr(session.pos().getX() + 0.5D, session.pos().getY() + 0.5D, session.pos().getZ() + 0.5D) > MAX_RANGE_SQR) {
				iterator.remove();
				PacketDistributor.sendToPlayer(player, ClearProbeHudPayload.INSTANCE);
				player.sendSystemMessage(Component.translatable("message.brivaria.out_of_range"), true);
				continue;
			}
			if (!CapabilitySampler.isProfilable(level, session.pos())) {
				iterator.remove();
				PacketDistributor.sendToPlayer(player, ClearProbeHudPayload.INSTANCE);
				player.sendSystemMessage(Component.translatable("message.brivaria.target_gone"), true);
				continue;
			}
			// Advancing first clears the new slot, so this tick's delta lands in a fresh slot.
			session.advanceTick();
			CapabilitySampler.sampleDeltas(session, level);
			if (session.shouldSync()) {
				// Resetting the cooldown before sending spaces later syncs five ticks apart.
				session.markSynced();
				sync(player, session);
			}
		}
	}

	@SubscribeEvent
	public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
		if (event.getEntity() instanceof ServerPlayer player) {
			SESSIONS.remove(player.getUUID());
		}
	}

	private static void sync(ServerPlayer player, ProbeSession session) {
		PacketDistributor.sendToPlayer(player, ProbeHudPayload.fromSession(session));
	}
}
