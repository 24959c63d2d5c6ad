// Stand-in for Minecraft's Hopper: anything that sucks items in like a hopper.
package net.minecraft.world.level.block.entity;

public interface Hopper {
}
