// Stand-in for Minecraft's game window: its size in GUI units.
package com.mojang.blaze3d.platform;

public record Window(int getGuiScaledWidth, int getGuiScaledHeight) {
}
