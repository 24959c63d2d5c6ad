// Stand-in for Minecraft's Block: a kind of block with a literal name.
package net.minecraft.world.level.block;

import net.minecraft.network.chat.Component;
import net.minecraft.world.level.block.state.BlockState;

public class Block {
    private final String name;

    public Block(String name) {
        this.name = name;
    }

    public Component getName() {
        return Component.literal(name);
    }

    public BlockState defaultBlockState() {
        return new BlockState(this);
    }
}
