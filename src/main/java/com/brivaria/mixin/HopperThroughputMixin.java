/*
 * Counts hopper item moves by hooking the return of the vanilla eject and suck methods. When the
 * method returns true and ProbeManager is watching that position, one item is recorded exactly
 * under the ITEMS category, with no inventory differencing.
 */
package com.brivaria.mixin;

import com.brivaria.probe.ProbeManager;
import com.brivaria.probe.TransferCategory;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.Hopper;
import net.minecraft.world.level.block.entity.HopperBlockEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Observe vanilla hopper item movement exactly. Each successful eject or suck (a true return)
 * is counted as one item, so no inventory differencing is used for hoppers.
 */
@Mixin(HopperBlockEntity.class)
public abstract class HopperThroughputMixin {
	@Inject(method = "ejectItems", at = @At("RETURN"))
	private static void brivaria$onEject(Level level, BlockPos pos, HopperBlockEntity self, CallbackInfoReturnable<Boolean> cir) {
		// Only a true return is counted, as one item. Eject fills the second of the two counts (0,
		// 1), while suck below fills the first (1, 0).
		if (cir.getReturnValueZ() && ProbeManager.isWatching(level, pos)) {
			ProbeManager.recordExact(level, pos, TransferCategory.ITEMS, 0L, 1L);
		}
	}

	@Inject(method = "suckInItems", at = @At("RETURN"))
	private static void brivaria$onSuck(Level level, Hopper hopper, CallbackInfoReturnable<Boolean> cir) {
		// Hoppers that are not block entities, such as hopper minecarts, give no block position to
		// watch here, so they are skipped.
		if (!cir.getReturnValueZ() || !(hopper instanceof HopperBlockEntity hopperEntity)) {
			return;
		}

		BlockPos pos = hopperEntity.getBlockPos();
		if (ProbeManager.isWatching(level, pos)) {
			ProbeManager.recordExact(level, pos, TransferCategory.ITEMS, 1L, 0L);
		}
	}
}
