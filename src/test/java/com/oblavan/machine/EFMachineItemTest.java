/*
 * Checks that a machine item keeps its tier, energy module and stored energy through being named,
 * described, placed as a block and dropped again, and that the creative tab fills with machine
 * items. Both tests get the level, player and fixed position from the shared Worlds helpers, and
 * both call ModLoader.load() before touching registries.
 */
package com.oblavan.machine;

import static com.oblavan.Worlds.POS;
import static com.oblavan.Worlds.level;
import static com.oblavan.Worlds.player;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.oblavan.registry.EFCreativeTabs;
import com.oblavan.registry.EFDataComponents;
import com.oblavan.registry.EFItems;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.neoforged.fml.ModLoader;

import org.junit.jupiter.api.Test;

class EFMachineItemTest {
    @Test
    void aMachineItemCarriesItsTierIntoTheWorldAndBack() {
        ModLoader.load();
        player().setPos(0.5, 64, 2.5);
        // Level 3, the generator module and 500 stored energy are the three values that the
        // placement and drop checks below expect to survive.
        ItemStack stack = EvolvingMachineItem.withLevel(EFItems.FURNACE.get(), 3);
        stack.set(EFDataComponents.ENERGY_MODULE.get(), EFEnergyModule.GENERATOR);
        stack.set(EFDataComponents.ENERGY_STORED.get(), 500);
        assertEquals("Iron Furnace", stack.getHoverName().getString());
        Minecraft.getInstance().getLanguageManager().setSelected("fr_fr");
        // Switching to fr_fr shows the hover name is resolved in the client's selected language;
        // setting en_us back matters because the tooltip below is compared in English.
        assertEquals("Fourneau en fer", stack.getHoverName().getString(), "in the player's language");
        Minecraft.getInstance().getLanguageManager().setSelected("en_us");
        List<String> tooltip = stack.getTooltipLines(Item.TooltipContext.EMPTY, player(), TooltipFlag.NORMAL).stream().map(Component::getString).toList();
        // Expected order: name, level, cook time in ticks and seconds (180 ticks at 20 per second
        // gives 9.0s), batch, cook progress against 4096, module, energy, generation rate, next
        // tier, then its upgrade cost.
        assertEquals(List.of("Iron Furnace", "Level 3", "Cook time: 180 ticks (9.0s)", "Batch: 1", "Cooks: 0 / 4096", "Generator module",
                "Energy: 500 / 8000 FE", "Generates 15 FE/t", "Next: Lapis Lazuli Furnace", "Experience levels: 10",
                "- 8 block.minecraft.lapis_block"), tooltip);

        ((EvolvingMachineItem) stack.getItem()).place(level(), POS, player(), stack);
        // The cast holds only if placing the item created an evolving machine block entity at POS.
        EvolvingMachineBlockEntity machine = (EvolvingMachineBlockEntity) level().getBlockEntity(POS);
        assertEquals(List.of(3, EFEnergyModule.GENERATOR, 500), List.of(machine.machineLevel(), machine.energyModule(), machine.energyStored()));
        assertTrue(stack.isEmpty(), "placed");

        // Passing true makes the block drop its item, which the test level records in
        // droppedItems; getFirst assumes the machine item is the first drop.
        level().destroyBlock(POS, true);
        ItemStack dropped = level().droppedItems.getFirst();
        assertEquals(List.of(EFItems.FURNACE.get(), 3, EFEnergyModule.GENERATOR, 500), List.of(dropped.getItem(),
                EvolvingMachineItem.levelOf(dropped), EvolvingMachineItem.moduleOf(dropped), EvolvingMachineItem.energyOf(dropped)));
    }

    @Test
    void theCreativeTabListsEveryTierOfEachKind() {
        ModLoader.load();
        CreativeModeTab tab = EFCreativeTabs.MAIN.get();
        tab.buildContents(new CreativeModeTab.ItemDisplayParameters(false, level().registryAccess()));
        // The count is checked exactly, so adding or removing any kind or tier changes it.
        assertEquals(40, tab.getDisplayItems().size());
        // The last entry is the brewing stand's Netherite tier, so brewing stands come last and
        // tiers run upward.
        assertEquals("Netherite Brewing Stand", tab.getDisplayItems().getLast().getHoverName().getString());
        assertEquals(EvolvingMachineItem.withLevel(EFItems.FURNACE.get(), 1), tab.getIconItem());
    }
}
