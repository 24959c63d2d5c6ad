/*
 * Finds item, fluid and energy handlers at a block and turns changes in their stored totals into
 * transfer amounts on a ProbeSession. Each lookup tries the unsided capability first and then each
 * side, and returns the first handler found. sampleDeltas compares the current total with the one
 * the session last saw, records a rise as input and a fall as output, then saves the new total as
 * the next baseline. Hoppers get a fixed item rating and skip item sampling, and an energy
 * handler's capacity sets the energy rating.
 */
package com.brivaria.probe;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.HopperBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.HopperBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.energy.EnergyHandler;
import net.neoforged.neoforge.transfer.fluid.FluidResource;
import net.neoforged.neoforge.transfer.item.ItemResource;

/**
 * Reads transfer deltas from capability handlers across every side, not only the block-entity type.
 * Item, fluid and energy handlers are sampled.
 */
public final class CapabilitySampler {
	// Rated hopper item throughput used as the saturation denominator.
	public static final double HOPPER_ITEM_MAX_PER_SECOND = 2.5D;

	private CapabilitySampler() {
	}

	/**
	 * Hopper blocks count as profilable even when no handler is found. Any other block counts only
	 * when at least one handler lookup succeeds.
	 */
	public static boolean isProfilable(Level level, BlockPos pos) {
		BlockState state = level.getBlockState(pos);
		if (state.getBlock() instanceof HopperBlock) {
			return true;
		}
		BlockEntity be = level.getBlockEntity(pos);
		// With no block entity, a successful first query is repeated with the same null entity on
		// the return line, so the result matches.
		if (be == null && !hasAnyCapability(level, pos, state, null)) {
			return false;
		}
		return hasAnyCapability(level, pos, state, be);
	}

	/**
	 * Short-circuits, so fluid and energy are queried only while the earlier lookups return null.
	 */
	public static boolean hasAnyCapability(Level level, BlockPos pos, BlockState state, BlockEntity be) {
		return itemHandler(level, pos, state, be) != null
				|| fluidHandler(level, pos, state, be) != null
				|| energyHandler(level, pos, state, be) != null;
	}

	/**
	 * The null side comes first, so an unsided handler is preferred, then DOWN, UP, NORTH, SOUTH,
	 * WEST and EAST. Handlers on later sides are never inspected once one is found. Returns null
	 * when no side has one.
	 */
	public static ResourceHandler<ItemResource> itemHandler(Level level, BlockPos pos, BlockState state, BlockEntity be) {
		for (Direction side : nullableSides()) {
			ResourceHandler<ItemResource> handler = level.getCapability(Capabilities.Item.BLOCK, pos, state, be, side);
			if (handler != null) {
				return handler;
			}
		}
		return null;
	}

	/**
	 * Same side order and first-match rule as itemHandler.
	 */
	public static ResourceHandler<FluidResource> fluidHandler(Level level, BlockPos pos, BlockState state, BlockEntity be) {
		for (Direction side : nullableSides()) {
			ResourceHandler<FluidResource> handler = level.getCapability(Capabilities.Fluid.BLOCK, pos, state, be, side);
			if (handler != null) {
				return handler;
			}
		}
		return null;
	}

	/**
	 * Same side order and first-match rule as itemHandler.
	 */
	public static EnergyHandler energyHandler(Level level, BlockPos pos, BlockState state, BlockEntity be) {
		for (Direction side : nullableSides()) {
			EnergyHandler handler = level.getCapability(Capabilities.Energy.BLOCK, pos, state, be, side);
			if (handler != null) {
				return handler;
			}
		}
		return null;
	}

	/**
	 * Adds every slot's amount into a long. For example, slots holding 64, 0 and 12 give 76. A
	 * handler with no slots gives 0.
	 */
	public static long sumItems(ResourceHandler<ItemResource> handler) {
		long total = 0L;
		int size = handler.size();
		for (int i = 0; i < size; i++) {
			total += handler.getAmountAsLong(i);
		}
		return total;
	}

	/**
	 * Same slot sum in the fluid handler's own units.
	 */
	public static long sumFluids(ResourceHandler<FluidResource> handler) {
		long total = 0L;
		int size = handler.size();
		for (int i = 0; i < size; i++) {
			total += handler.getAmountAsLong(i);
		}
		return total;
	}

	/**
	 * Handlers are looked up again on every call, so a replaced block or block entity is picked up
	 * on the next sample.
	 */
	public static void sampleDeltas(ProbeSession session, Level level) {
		BlockPos pos = session.pos();
		BlockState state = level.getBlockState(pos);
		BlockEntity be = level.getBlockEntity(pos);

		ResourceHandler<ItemResource> items = itemHandler(level, pos, state, be);
		ResourceHandler<FluidResource> fluids = fluidHandler(level, pos, state, be);
		EnergyHandler energy = energyHandler(level, pos, state, be);

		// Presence follows the lookups each sample, so a category whose handler disappears is
		// flagged absent.
		session.markPresent(TransferCategory.ITEMS, items != null);
		session.markPresent(TransferCategory.FLUIDS, fluids != null);
		session.markPresent(TransferCategory.ENERGY, energy != null);

		// Hopper item transfer is counted exactly by the hopper mixin, so item deltas are skipped for hoppers.
		boolean hopper = be instanceof HopperBlockEntity || state.getBlock() instanceof HopperBlock;
		// Only the item rating is set for hoppers. Their fluid and energy handlers, if any, are
		// still sampled below.
		if (hopper) {
			session.setRatedMax(TransferCategory.ITEMS, HOPPER_ITEM_MAX_PER_SECOND);
		}

		// For hoppers the item baseline is never stored, so no stock change reaches recordTransfer
		// from here.
		if (items != null && !hopper) {
			applyAmountDelta(session, TransferCategory.ITEMS, sumItems(items));
		}
		if (fluids != null) {
			applyAmountDelta(session, TransferCategory.FLUIDS, sumFluids(fluids));
		}
		if (energy != null) {
			applyAmountDelta(session, TransferCategory.ENERGY, energy.getAmountAsLong());
			// Capacity divided by 20 is used as the per-second rating, with a floor of 1. For
			// example, capacity 100000 gives 5000, and capacity 10 gives 0.5, raised to 1.0. Zero
			// capacity leaves any earlier rating in place.
			long capacity = energy.getCapacityAsLong();
			if (capacity > 0L) {
				session.setRatedMax(TransferCategory.ENERGY, Math.max(capacity / 20.0D, 1.0D));
			}
		}
	}

	/**
	 * The new amount is stored before comparing, so the first call only sets a baseline and
	 * records nothing.
	 */
	private static void applyAmountDelta(ProbeSession session, TransferCategory category, long current) {
		Long previous = session.lastAmount(category);
		session.setLastAmount(category, current);
		if (previous == null) {
			return;
		}
		// Example: previous 40, current 25 gives a delta of -15, recorded as 15 output. A delta of
		// 0 records nothing.
		long delta = current - previous;
		if (delta > 0L) {
			session.recordTransfer(category, delta, 0L);
		} else if (delta < 0L) {
			session.recordTransfer(category, 0L, -delta);
		}
	}

	/**
	 * A fresh array on each call. The leading null asks for the unsided capability.
	 */
	private static Direction[] nullableSides() {
		return new Direction[] {
				null, Direction.DOWN, Direction.UP, Direction.NORTH, Direction.SOUTH, Direction.WEST, Direction.EAST
		};
	}
}
