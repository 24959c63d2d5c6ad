/*
 * Holds one player's probe state for one block. For each category it keeps two ring buffers of
 * WINDOW_TICKS slots for input and output, plus the last sampled stock, a rated maximum and a
 * presence flag. recordTransfer adds into the slot at the cursor. advanceTick moves the cursor and
 * clears the slot it lands on, so the buffers always cover the latest WINDOW_TICKS ticks. rates()
 * turns the buffer sums into per-second rates and a saturation against the rated maximum.
 */
package com.brivaria.probe;

import java.util.EnumMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

public final class ProbeSession {
	/**
	 * One second at the game's 20 ticks per second, so rates() divides by exactly 1.0.
	 */
	public static final int WINDOW_TICKS = 20;
	private final UUID playerId;
	private final ResourceKey<Level> dimension;
	private final BlockPos pos;
	private final String targetLabel;
	private final EnumMap<TransferCategory, long[]> inputWindow = new EnumMap<>(TransferCategory.class);
	private final EnumMap<TransferCategory, long[]> outputWindow = new EnumMap<>(TransferCategory.class);
	/**
	 * Has no entry until the first sample, which is how applyAmountDelta spots a first reading.
	 */
	private final EnumMap<TransferCategory, Long> lastAmount = new EnumMap<>(TransferCategory.class);
	/**
	 * A missing entry makes saturation NaN in rates().
	 */
	private final EnumMap<TransferCategory, Double> ratedMaxPerSecond = new EnumMap<>(TransferCategory.class);
	private final EnumMap<TransferCategory, Boolean> present = new EnumMap<>(TransferCategory.class);
	/**
	 * Index of the slot now receiving amounts, always in 0..WINDOW_TICKS-1.
	 */
	private int cursor;
	private int ageTicks;
	private int syncCooldown;

	/**
	 * Buffers and presence flags are filled for every category, so later get calls on them never
	 * return null.
	 */
	public ProbeSession(ServerPlayer player, BlockPos pos, String targetLabel) {
		this.playerId = player.getUUID();
		this.dimension = player.level().dimension();
		this.pos = pos.immutable();
		this.targetLabel = targetLabel;
		for (TransferCategory category : TransferCategory.values()) {
			inputWindow.put(category, new long[WINDOW_TICKS]);
			outputWindow.put(category, new long[WINDOW_TICKS]);
			present.put(category, Boolean.FALSE);
		}
	}

	public UUID playerId() { return playerId; }

	public ResourceKey<Level> dimension() { return dimension; }

	public BlockPos pos() { return pos; }

	public String targetLabel() { return targetLabel; }

	public void markPresent(TransferCategory category, boolean value) {
		present.put(category, value);
	}

	public boolean isPresent(TransferCategory category) {
		return Boolean.TRUE.equals(present.get(category));
	}

	/**
	 * Non-positive values are ignored and keep the earlier rating, so a rating is never removed.
	 */
	public void setRatedMax(TransferCategory category, double maxPerSecond) {
		if (maxPerSecond > 0.0D) {
			ratedMaxPerSecond.put(category, maxPerSecond);
		}
	}

	public Double ratedMax(TransferCategory category) {
		return ratedMaxPerSecond.get(category);
	}

	/**
	 * Any positive amount marks the category present, even if no handler was found. Non-positive
	 * parts are ignored.
	 */
	public void recordTransfer(TransferCategory category, long inputAmount, long outputAmount) {
		if (inputAmount <= 0L && outputAmount <= 0L) {
			return;
		}
		present.put(category, Boolean.TRUE);
		long[] in = inputWindow.get(category);
		long[] out = outputWindow.get(category);
		if (inputAmount > 0L) {
			in[cursor] += inputAmount;
		}
		if (outputAmount > 0L) {
			out[cursor] += outputAmount;
		}
	}

	public Long lastAmount(TransferCategory category) {
		return lastAmount.get(category);
	}

	public void setLastAmount(TransferCategory category, long amount) {
		lastAmount.put(category, amount);
	}

	/**
	 * Example: cursor 19 wraps to 0, and slot 0 loses the amounts recorded 20 ticks earlier.
	 */
	public void advanceTick() {
		ageTicks++;
		syncCooldown++;
		cursor = (cursor + 1) % WINDOW_TICKS;
		for (TransferCategory category : TransferCategory.values()) {
			inputWindow.get(category)[cursor] = 0L;
			outputWindow.get(category)[cursor] = 0L;
		}
	}

	/**
	 * ageTicks is 1 to 5 during the first five advances, so those ticks always sync. After that, a
	 * sync comes once five advances have passed since markSynced.
	 */
	public boolean shouldSync() {
		return syncCooldown >= 5 || ageTicks <= 5;
	}

	public void markSynced() {
		syncCooldown = 0;
	}

	/**
	 * seconds is 1.0, so each rate equals the window sum. For example, an energy rating of 5000
	 * with 2500 input and 1000 output gives saturation 2500 / 5000 = 0.5.
	 */
	public Map<TransferCategory, CategoryRates> rates() {
		EnumMap<TransferCategory, CategoryRates> map = new EnumMap<>(TransferCategory.class);
		double seconds = WINDOW_TICKS / 20.0D;
		for (TransferCategory category : TransferCategory.values()) {
			// Reported absent only when the flag is false and both windows are empty. Leftover
			// window data keeps a category reported after its handler goes away.
			if (!isPresent(category) && sum(inputWindow.get(category)) == 0L && sum(outputWindow.get(category)) == 0L) {
				map.put(category, CategoryRates.ABSENT);
				continue;
			}
			double input = sum(inputWindow.get(category)) / seconds;
			double output = sum(outputWindow.get(category)) / seconds;
			double active = Math.max(input, output);
			Double rated = ratedMaxPerSecond.get(category);
			double saturation = rated != null && rated > 0.0D ? active / rated : Double.NaN;
			map.put(category, CategoryRates.of(input, output, saturation));
		}
		return map;
	}

	/**
	 * Plain sum with no overflow check.
	 */
	private static long sum(long[] values) {
		long total = 0L;
		for (long value : values) {
			total += value;
		}
		return total;
	}
}
