// Stand-in for Minecraft's ServerPlayer: uses its held item, and shows the last action-bar line.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;

public class ServerPlayer extends Player {
    private String actionBar;

    public ServerPlayer(ServerLevel level) {
        super(level);
    }

    /**
     * Here the message is only kept and printed to standard output, while Minecraft's ServerPlayer
     * sends it to the client in a packet.
     */
    public void sendSystemMessage(Component message, boolean overlay) {
        actionBar = message.getString();
        System.out.println("[action bar] " + actionBar);
    }

    public String lastActionBar() {
        return actionBar;
    }

    public InteractionResult useItemOn(BlockPos pos) {
        ItemStack stack = getMainHandItem();
        UseOnContext context = new UseOnContext(this, pos);
        InteractionResult result = stack.getItem().onItemUseFirst(stack, context);
        return result == InteractionResult.PASS ? stack.getItem().useOn(context) : result;
    }

    public InteractionResult useItem() {
        return getMainHandItem().getItem().use(level(), this, InteractionHand.MAIN_HAND);
    }
}
