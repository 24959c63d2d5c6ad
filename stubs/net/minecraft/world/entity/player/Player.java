// Stand-in for Minecraft's Player: uuid, level, position, sneaking and the items in both hands.
package net.minecraft.world.entity.player;

import java.util.UUID;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player {
    private final UUID uuid = UUID.randomUUID();
    private final Level level;
    private final ItemStack[] hands = {ItemStack.EMPTY, ItemStack.EMPTY};
    private double x;
    private double y;
    private double z;
    private boolean shiftKeyDown;

    protected Player(Level level) {
        this.level = level;
    }

    public UUID getUUID() {
        return uuid;
    }

    public Level level() {
        return level;
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double distanceToSqr(double x, double y, double z) {
        return (this.x - x) * (this.x - x) + (this.y - y) * (this.y - y) + (this.z - z) * (this.z - z);
    }

    public boolean isShiftKeyDown() {
        return shiftKeyDown;
    }

    public void setShiftKeyDown(boolean shiftKeyDown) {
        this.shiftKeyDown = shiftKeyDown;
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        hands[hand.ordinal()] = stack;
    }

    public ItemStack getMainHandItem() {
        return hands[InteractionHand.MAIN_HAND.ordinal()];
    }

    public ItemStack getOffhandItem() {
        return hands[InteractionHand.OFF_HAND.ordinal()];
    }
}
