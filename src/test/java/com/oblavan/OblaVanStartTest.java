/*
 * Checks one full mod load against the registries: blocks, items, the block entity type, the menu,
 * the creative tab and the data component. It also checks both network payloads, the energy and
 * item capabilities, the tier reload listener with the client tier list, the special model
 * renderer, and the hook that adds the upgrade button to vanilla screens. Standard error is
 * captured during the load so its log lines can be asserted.
 */
package com.oblavan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.oblavan.client.gui.EFVanillaUpgradeButton;
import com.oblavan.network.EFSyncTiersPayload;
import com.oblavan.network.EFUpgradeMachinePayload;
import com.oblavan.registry.EFBlockEntities;
import com.oblavan.registry.EFCreativeTabs;
import com.oblavan.registry.EFDataComponents;
import com.oblavan.registry.EFItems;
import com.oblavan.registry.EFMenus;
import com.oblavan.tier.EFMachineKind;
import com.oblavan.tier.EFTierManager;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.client.event.RegisterSpecialModelRendererEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import org.junit.jupiter.api.Test;

class OblaVanStartTest {
    @Test
    void neoForgeLoadingRegistersEveryPartAndLogs() {
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // Log output is read from standard error, so that stream is swapped for an in-memory one
        // during the load.
        System.setErr(new PrintStream(log, true));
        try {
            ModLoader.load();
        } finally {
            // Restored in finally so a failing load does not leave later tests writing into the
            // captured buffer.
            System.setErr(err);
        }
        // The log is passed as a supplier so it is only built into a message when the check fails.
        assertTrue(log.toString().contains("Evolving Furnaces initialised."), log::toString);
        // The mod registers exactly one config.
        assertEquals(1, ModLoader.container().getConfigs().size());
        // Each of the four machine ids must name both a block and its item.
        for (String id : new String[] {"furnace", "blast_furnace", "smoker", "brewing_stand"}) {
            assertTrue(BuiltInRegistries.BLOCK.containsKey(EFConstants.id(id)), id);
            assertTrue(BuiltInRegistries.ITEM.containsKey(EFConstants.id(id)), id);
        }
        assertEquals(EFConstants.id("machine"), BuiltInRegistries.BLOCK_ENTITY_TYPE.getKey(EFBlockEntities.MACHINE.get()));
        assertEquals(EFConstants.id("brewing_stand"), BuiltInRegistries.MENU.getKey(EFMenus.BREWING_STAND.get()));
        assertEquals(EFConstants.id("main"), BuiltInRegistries.CREATIVE_MODE_TAB.getKey(EFCreativeTabs.MAIN.get()));
        assertEquals(EFConstants.id("energy_stored"), BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(EFDataComponents.ENERGY_STORED.get()));
        assertTrue(PayloadRegistrar.isRegistered(EFSyncTiersPayload.TYPE) && PayloadRegistrar.isRegistered(EFUpgradeMachinePayload.TYPE));
        assertTrue(Capabilities.Energy.BLOCK.isRegistered(EFBlockEntities.MACHINE.get()));
        assertTrue(Capabilities.Item.BLOCK.isRegistered(EFBlockEntities.BREWING_STAND.get()));
        // The logged tier summary shows the reload listener ran and loaded ten furnace tiers.
        assertTrue(log.toString().contains("loaded tiers (furnace=10"), "the tier reload listener ran");
        // The client-side smoker tier list also has ten levels, so the tiers reached the client
        // copy.
        assertEquals(10, EFTierManager.listClient(EFMachineKind.SMOKER).levels().size());
        assertTrue(RegisterSpecialModelRendererEvent.TYPES.containsKey(EFConstants.id("machine")));
        assertEquals(EFItems.FURNACE.get(), BuiltInRegistries.ITEM.getValue(Identifier.parse("oblavan:furnace")));
        Minecraft minecraft = Minecraft.getInstance();
        // A plain vanilla furnace at the origin is enough to check that the screen hook adds the
        // upgrade button.
        minecraft.level.setBlock(BlockPos.ZERO, Blocks.FURNACE.defaultBlockState(), Block.UPDATE_ALL);
        minecraft.useBlock(BlockPos.ZERO);
        assertTrue(minecraft.screen.children().stream().anyMatch(EFVanillaUpgradeButton.class::isInstance), "the screen hooks are on");
    }
}
