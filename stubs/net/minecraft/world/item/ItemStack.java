// Stand-in for Minecraft's ItemStack: an item in a slot or hand.
package net.minecraft.world.item;

public record ItemStack(Item getItem) {
    public static final ItemStack EMPTY = new ItemStack(new Item(new Item.Properties()));
}
