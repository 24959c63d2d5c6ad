/*
 * Declares the mod's one creative-mode tab through a deferred register, using the throughput
 * profiler item from ModItems as both its icon and its only listed entry.
 */
package com.brivaria.registry;

import com.brivaria.BrivaRiaMod;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModCreativeTabs {
    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS =
        DeferredRegister.create(Registries.CREATIVE_MODE_TAB, BrivaRiaMod.MOD_ID);

    /**
     * The icon and display contents stay behind lambdas because ModItems.THROUGHPUT_PROFILER.get()
     * only works once items are registered, while withTabsBefore places this tab after the vanilla
     * combat tab.
     */
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> MAIN =
        CREATIVE_MODE_TABS.register("main", () -> CreativeModeTab.builder()
            .title(Component.translatable("itemGroup.brivaria"))
            .withTabsBefore(CreativeModeTabs.COMBAT)
            .icon(() -> ModItems.THROUGHPUT_PROFILER.get().getDefaultInstance())
            .displayItems((parameters, output) -> output.accept(ModItems.THROUGHPUT_PROFILER.get()))
            .build());

    private ModCreativeTabs() {
    }
}
