/*
 * Attaches automation capabilities when the capability registration event fires. Both block entity
 * types expose an item handler chosen by the queried side, and only the furnace-type entity also
 * exposes an energy handler. The side may be null, and the handler methods receive it unchanged.
 */
package com.oblavan.registry;

import com.oblavan.EFConstants;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;

@EventBusSubscriber(modid = EFConstants.MOD_ID)
public final class EFCapabilities {

    private EFCapabilities() {}

    @SubscribeEvent
    public static void register(RegisterCapabilitiesEvent event) {
        event.registerBlockEntity(
                Capabilities.Item.BLOCK,
                EFBlockEntities.MACHINE.get(),
                (machine, side) -> machine.handler(side));
        event.registerBlockEntity(
                Capabilities.Item.BLOCK,
                EFBlockEntities.BREWING_STAND.get(),
                (machine, side) -> machine.handler(side));
        event.registerBlockEntity(
                Capabilities.Energy.BLOCK,
                EFBlockEntities.MACHINE.get(),
                (machine, side) -> machine.energyHandler(side));
    }
}
