// Stand-in for Minecraft's HopperBlockEntity: five slots; every 8 ticks it ejects one item and sucks one in.
// The returns of ejectItems and suckInItems go to the mixins applied to this class, as woven code would.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.neoforged.fml.loading.FMLLoader;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.item.ItemResource;

public class HopperBlockEntity extends BlockEntity implements Hopper, ResourceHandler<ItemResource> {
    private static final int MOVE_COOLDOWN = 8;
    private static final int SLOT_LIMIT = 64;
    private final long[] slots = new long[5];
    private int cooldown;

    public HopperBlockEntity(BlockPos pos) {
        super(pos);
    }

    @Override
    public void tick(Level level) {
        if (--cooldown > 0) {
            return;
        }
        boolean moved = ejectItems(level, getBlockPos(), this);
        moved |= suckInItems(level, this);
        if (moved) {
            cooldown = MOVE_COOLDOWN;
        }
    }

    private static boolean ejectItems(Level level, BlockPos pos, HopperBlockEntity self) {
        boolean moved = self.move(-1);
        return FMLLoader.returned(HopperBlockEntity.class, "ejectItems", moved, level, pos, self);
    }

    public static boolean suckInItems(Level level, Hopper hopper) {
        boolean moved = ((HopperBlockEntity) hopper).move(1);
        return FMLLoader.returned(HopperBlockEntity.class, "suckInItems", moved, level, hopper);
    }

    /**
     * Ejecting just lowers the first non-empty slot by one, and sucking raises the first slot
     * below 64. No container above or below takes part, unlike Minecraft's hopper.
     */
    private boolean move(int change) {
        for (int i = 0; i < slots.length; i++) {
            if (change > 0 ? slots[i] < SLOT_LIMIT : slots[i] > 0) {
                slots[i] += change;
                return true;
            }
        }
        return false;
    }

    @Override
    public int size() {
        return slots.length;
    }

    @Override
    public long getAmountAsLong(int index) {
        return slots[index];
    }
}
