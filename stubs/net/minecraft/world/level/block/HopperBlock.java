// Stand-in for Minecraft's hopper block.
package net.minecraft.world.level.block;

public class HopperBlock extends Block {
    public HopperBlock() {
        super("Hopper");
    }
}
