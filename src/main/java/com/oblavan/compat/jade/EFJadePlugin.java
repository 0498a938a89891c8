/*
 * Hooks the mod's providers into Jade. The common hook registers the energy provider as the server
 * data source for evolving machine block entities. The client hook attaches the name provider to
 * machine and brewing-stand blocks, and the energy provider to machine blocks only.
 */
package com.oblavan.compat.jade;

import com.oblavan.machine.EvolvingBrewingStandBlock;
import com.oblavan.machine.EvolvingMachineBlock;
import com.oblavan.machine.EvolvingMachineBlockEntity;

import snownee.jade.api.IWailaClientRegistration;
import snownee.jade.api.IWailaCommonRegistration;
import snownee.jade.api.IWailaPlugin;
import snownee.jade.api.WailaPlugin;

/** Jade: evolving machine titles plus module energy lines. */
@WailaPlugin
public final class EFJadePlugin implements IWailaPlugin {
    @Override
    public void register(IWailaCommonRegistration registration) {
        // Energy tooltip reads the server data collected here.
        registration.registerBlockDataProvider(
                EFJadeEnergyProvider.INSTANCE,
                EvolvingMachineBlockEntity.class
        );
    }

    @Override
    public void registerClient(IWailaClientRegistration registration) {
        registration.registerBlockComponent(
                EFJadeNameProvider.INSTANCE,
                EvolvingMachineBlock.class
        );

        // Brewing stands get a name row but no energy rows.
        registration.registerBlockComponent(
                EFJadeNameProvider.INSTANCE,
                EvolvingBrewingStandBlock.class
        );

        registration.registerBlockComponent(
                EFJadeEnergyProvider.INSTANCE,
                EvolvingMachineBlock.class
        );
    }
}
