/*
 * Registers the mod's items through a deferred item register keyed by the mod id, holding one
 * profiler item built with BrivaRiaItem's constructor.
 */
package com.brivaria.registry;

import com.brivaria.BrivaRiaMod;
import com.brivaria.item.BrivaRiaItem;

import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModItems {
    public static final DeferredRegister.Items ITEMS =
        DeferredRegister.createItems(BrivaRiaMod.MOD_ID);

    /**
     * The properties function limits each profiler stack to a single item.
     */
    public static final DeferredItem<BrivaRiaItem> THROUGHPUT_PROFILER = ITEMS.registerItem(
        "throughput_profiler",
        BrivaRiaItem::new,
        properties -> properties.stacksTo(1)
    );

    private ModItems() {
    }
}
