/*
 * Handheld profiler item: right-clicking a block that CapabilitySampler accepts starts or moves a
 * server-side probe through ProbeManager, while sneak-clicking a block or using the item in the
 * air stops it. Both block-use hooks share one handler, so the same checks run whichever hook sees
 * the click. The client only predicts success; the server decides through ProbeManager and reports
 * a rejected target on the action bar.
 */
package com.brivaria.item;

import com.brivaria.probe.CapabilitySampler;
import com.brivaria.probe.ProbeManager;

import java.util.function.Consumer;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

public class BrivaRiaItem extends Item {
    public BrivaRiaItem(Properties properties) {
        super(properties);
    }

    /**
     * Runs before the clicked block handles the click, letting the probe take priority over the
     * block's own interaction; useOn repeats the same logic if this path passes.
     */
    @Override
    public InteractionResult onItemUseFirst(ItemStack stack, UseOnContext context) {
        return handleUse(context);
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        return handleUse(context);
    }

    /**
     * Using the item without a target block always stops probing; only the server acts, while the
     * client just reports success.
     */
    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        if (!level.isClientSide() && player instanceof ServerPlayer serverPlayer) {
            ProbeManager.stop(serverPlayer);
        }
        return success(level);
    }

    private static InteractionResult handleUse(UseOnContext context) {
        Level level = context.getLevel();
        Player player = context.getPlayer();
        // Uses without a player are ignored.
        if (player == null) {
            return InteractionResult.PASS;
        }

        // Sneaking is checked before the profilable test, so sneak-clicking any block, profilable
        // or not, stops the probe.
        if (player.isShiftKeyDown()) {
            if (!level.isClientSide() && player instanceof ServerPlayer serverPlayer) {
                ProbeManager.stop(serverPlayer);
            }
            return success(level);
        }

        // Checked on both sides so that blocks that cannot be profiled fall through to their
        // normal interaction on client and server alike.
        if (!CapabilitySampler.isProfilable(level, context.getClickedPos())) {
            return InteractionResult.PASS;
        }

        // The client returns success without knowing whether the server will accept the target.
        if (level.isClientSide()) {
            return InteractionResult.SUCCESS;
        }

        if (player instanceof ServerPlayer serverPlayer) {
            if (ProbeManager.startOrRetarget(serverPlayer, context.getClickedPos())) {
                return InteractionResult.SUCCESS_SERVER;
            }
            // The true flag shows the message on the action bar instead of in chat.
            serverPlayer.sendSystemMessage(
                    Component.translatable("message.brivaria.not_profilable"),
                    true);
            return InteractionResult.FAIL;
        }

        return InteractionResult.PASS;
    }

    /**
     * Shared by every successful branch to pick the result variant matching the current side.
     */
    private static InteractionResult success(Level level) {
        return level.isClientSide() ? InteractionResult.SUCCESS : InteractionResult.SUCCESS_SERVER;
    }

    @Override
    public void appendHoverText(
            ItemStack stack,
            Item.TooltipContext context,
            TooltipDisplay display,
            Consumer<Component> tooltip,
            TooltipFlag flag) {
        // Two tooltip lines, looked up by translation key.
        tooltip.accept(Component.translatable("item.brivaria.throughput_profiler.tooltip"));
        tooltip.accept(Component.translatable("item.brivaria.throughput_profiler.tooltip.dismiss"));
    }
}
