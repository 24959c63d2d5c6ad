// Stand-in for Minecraft's CreativeModeTabs: the vanilla tab the mod's tab follows.
package net.minecraft.world.item;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class CreativeModeTabs {
    public static final ResourceKey<CreativeModeTab> COMBAT =
        new ResourceKey<>(Registries.CREATIVE_MODE_TAB.location(), Identifier.parse("combat"));
}
