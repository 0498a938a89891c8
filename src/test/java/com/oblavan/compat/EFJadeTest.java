/*
 * Checks the Jade tooltip for a machine. The title carries the tier name, and the module and
 * energy lines appear only after a module is installed. A level-3 furnace is titled Iron Furnace,
 * and with a generator it shows 0 of 8000 FE. Placing a brewing stand at the same position makes
 * the lookup report that block instead.
 */
package com.oblavan.compat;

import static com.oblavan.Worlds.POS;
import static com.oblavan.Worlds.level;
import static com.oblavan.Worlds.place;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.oblavan.Worlds;
import com.oblavan.machine.EFEnergyModule;
import com.oblavan.machine.EvolvingMachineBlockEntity;
import com.oblavan.registry.EFBlocks;

import java.util.List;

import org.junit.jupiter.api.Test;

import snownee.jade.api.JadeRuntimeStandIn;

class EFJadeTest {
    @Test
    void jadeTitlesAMachineWithItsTierAndAddsModuleAndEnergyLinesWhenOneIsInstalled() {
        EvolvingMachineBlockEntity furnace = place(EFBlocks.FURNACE);
        Worlds.load(furnace, 3, 0);
        JadeRuntimeStandIn jade = JadeRuntimeStandIn.load();
        assertEquals(List.of("Iron Furnace"), jade.lookAt(level(), POS));
        furnace.setEnergyModule(EFEnergyModule.GENERATOR);
        assertEquals(List.of("Iron Furnace", "Generator module", "Energy: 0 / 8000 FE"), jade.lookAt(level(), POS));

        place(EFBlocks.BREWING_STAND);
        assertEquals(List.of("Copper Brewing Stand"), jade.lookAt(level(), POS));
    }
}
