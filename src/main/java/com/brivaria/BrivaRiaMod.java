/*
 * Mod entry point that wires item and creative tab registries, network payload registration and
 * the probe's game-bus listeners during loading, adding the HUD client hooks only on a physical
 * client.
 */
package com.brivaria;

import com.mojang.logging.LogUtils;
import com.brivaria.client.BrivaRiaClient;
import com.brivaria.network.ModPayloads;
import com.brivaria.probe.ProbeManager;
import com.brivaria.registry.ModCreativeTabs;
import com.brivaria.registry.ModItems;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.common.NeoForge;

import org.slf4j.Logger;

@Mod(BrivaRiaMod.MOD_ID)
public class BrivaRiaMod {
    public static final String MOD_ID = "brivaria";

    public static final Logger LOGGER = LogUtils.getLogger();

    public BrivaRiaMod(IEventBus modBus) {
        ModItems.ITEMS.register(modBus);
        ModCreativeTabs.CREATIVE_MODE_TABS.register(modBus);
        // Payload types are declared through a mod-bus event, which the client handlers in
        // BrivaRiaClient then bind to.
        modBus.addListener(ModPayloads::register);

        // Registering the class rather than an instance subscribes ProbeManager's static
        // listeners.
        NeoForge.EVENT_BUS.register(ProbeManager.class);

        // A dedicated server skips the HUD setup entirely.
        if (FMLEnvironment.getDist() == Dist.CLIENT) {
            BrivaRiaClient.init(modBus);
        }

        LOGGER.info("Throughput Profiler ready");
    }
}
