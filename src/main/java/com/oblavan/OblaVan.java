/*
 * Mod entry point: the loader calls the constructor with the mod event bus and container, and the
 * constructor registers the common config and then hands the bus to each registry class and to the
 * network setup. Their registrations therefore run as part of mod loading rather than in this
 * constructor.
 */
package com.oblavan;

import com.oblavan.network.EFNetwork;
import com.oblavan.registry.EFBlockEntities;
import com.oblavan.registry.EFBlocks;
import com.oblavan.registry.EFCreativeTabs;
import com.oblavan.registry.EFDataComponents;
import com.oblavan.registry.EFItems;
import com.oblavan.registry.EFMenus;
import com.mojang.logging.LogUtils;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;

import org.slf4j.Logger;

@Mod(EFConstants.MOD_ID)
public final class OblaVan {
    public static final Logger LOGGER = LogUtils.getLogger();

    public OblaVan(IEventBus modEventBus, ModContainer modContainer) {
        modContainer.registerConfig(ModConfig.Type.COMMON, EFConfig.SPEC);
        EFDataComponents.register(modEventBus);
        EFBlocks.register(modEventBus);
        EFItems.register(modEventBus);
        EFBlockEntities.register(modEventBus);
        EFMenus.register(modEventBus);
        EFCreativeTabs.register(modEventBus);
        // EFNetwork::register is only added as a listener here; it runs later, when the event it
        // accepts fires on the mod bus.
        modEventBus.addListener(EFNetwork::register);

        LOGGER.info("Evolving Furnaces initialised.");
    }
}
