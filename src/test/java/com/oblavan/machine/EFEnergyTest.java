/*
 * Checks energy modules on machines. It covers installing, swapping and removing modules from the
 * menu's buttons and their costs, a generator turning fuel into energy and pushing it out through
 * its energy faces, an electric machine spending energy while it cooks, and the per-tier capacity
 * limit. Energy is moved through the block capability inside a root transaction. Face roles (fuel,
 * input, output, energy) change with the module and are read through io().
 */
package com.oblavan.machine;

import static com.oblavan.Worlds.POS;
import static com.oblavan.Worlds.count;
import static com.oblavan.Worlds.give;
import static com.oblavan.Worlds.level;
import static com.oblavan.Worlds.load;
import static com.oblavan.Worlds.place;
import static com.oblavan.Worlds.player;
import static com.oblavan.Worlds.tick;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.oblavan.Worlds;
import com.oblavan.registry.EFBlocks;
import com.oblavan.tier.EFIoRole;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.ProblemReporter;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.storage.TagValueInput;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.transfer.energy.EnergyHandler;
import net.neoforged.neoforge.transfer.transaction.Transaction;

import org.junit.jupiter.api.Test;

class EFEnergyTest {
    @Test
    void theModuleButtonsInstallSwapAndRemoveModules() {
        EvolvingMachineBlockEntity furnace = place(EFBlocks.FURNACE);
        furnace.setItem(0, new ItemStack(Items.RAW_IRON, 4));
        furnace.setItem(1, new ItemStack(Items.COAL, 2));
        furnace.setItem(2, new ItemStack(Items.IRON_INGOT, 3));
        // 30 levels and eight coal blocks pay for the generator; eight comparators are held for
        // the electric module.
        player().experienceLevel = 30;
        give(Items.COAL_BLOCK, 8);
        give(Items.COMPARATOR, 8);
        Minecraft.getInstance().useBlock(POS);
        Worlds.clickSprite("oblavan:widget/generator_ready");
        assertEquals(EFEnergyModule.GENERATOR, furnace.energyModule());
        // The generator takes 15 levels and all eight coal blocks. The raw iron and ingots go back
        // to the player, while the coal stays in the fuel slot.
        assertEquals(List.of(15, 0, 4, 3), List.of(player().experienceLevel, count(Items.COAL_BLOCK), count(Items.RAW_IRON), count(Items.IRON_INGOT)));
        assertEquals(List.of(EFIoRole.FUEL, EFIoRole.ENERGY, EFIoRole.ENERGY), roles(furnace, Direction.UP, Direction.DOWN, Direction.EAST));

        Worlds.clickSprite("oblavan:widget/electric_ready");
        assertEquals(EFEnergyModule.GENERATOR, furnace.energyModule(), "a swap needs SHIFT");
        // With shift held, the same click swaps the module.
        Minecraft.getInstance().setShiftDown(true);
        Worlds.clickSprite("oblavan:widget/electric_ready");
        assertEquals(EFEnergyModule.ELECTRIC, furnace.energyModule());
        // The swap spends the last 15 levels and all comparators, and gives back the two coal from
        // the fuel slot.
        assertEquals(List.of(0, 0, 2), List.of(player().experienceLevel, count(Items.COMPARATOR), count(Items.COAL)));
        assertEquals(List.of(EFIoRole.INPUT, EFIoRole.OUTPUT, EFIoRole.ENERGY), roles(furnace, Direction.UP, Direction.DOWN, Direction.EAST));

        Worlds.clickSprite("oblavan:widget/electric");
        assertEquals(EFEnergyModule.NONE, furnace.energyModule(), "SHIFT on the installed module takes it out");
        assertEquals(List.of(EFIoRole.INPUT, EFIoRole.OUTPUT, EFIoRole.FUEL), roles(furnace, Direction.UP, Direction.DOWN, Direction.EAST));
    }

    @Test
    void aGeneratorBurnsFuelIntoEnergyAndPushesItThroughItsEnergyFaces() {
        EvolvingMachineBlockEntity generator = place(EFBlocks.FURNACE);
        generator.setEnergyModule(EFEnergyModule.GENERATOR);
        generator.setItem(1, new ItemStack(Items.COAL, 3));
        // Ten ticks at 5 FE make 50 FE and start one coal.
        tick(10);
        assertEquals(50, generator.energyStored(), "5 FE a tick at level 1");
        assertEquals(2, generator.getItem(1).getCount());

        BlockPos below = POS.relative(Direction.DOWN);
        level().setBlock(below, EFBlocks.FURNACE.get().defaultBlockState(), Block.UPDATE_ALL);
        EvolvingMachineBlockEntity electric = (EvolvingMachineBlockEntity) level().getBlockEntity(below);
        electric.setEnergyModule(EFEnergyModule.ELECTRIC);
        tick(1);
        // One more tick generates 5 FE, and the generator pushes all 55 FE down into the electric
        // furnace below.
        assertEquals(List.of(0, 55), List.of(generator.energyStored(), electric.energyStored()), "pushed down into the electric furnace's input face");

        level().setBlock(below, net.minecraft.world.level.block.Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        // With nothing below, four ticks build up 20 FE, and all of it can be taken out through
        // the east face.
        tick(4);
        EnergyHandler handler = level().getCapability(Capabilities.Energy.BLOCK, POS, Direction.EAST);
        try (Transaction tx = Transaction.openRoot()) {
            assertEquals(20, handler.extract(100, tx));
            assertEquals(0, handler.insert(100, tx), "a generator takes no energy in");
            tx.commit();
        }
        assertEquals(0, generator.energyStored());
    }

    @Test
    void anElectricMachineSpendsItsTiersEnergyEachTickItCooks() {
        EvolvingMachineBlockEntity furnace = place(EFBlocks.FURNACE);
        furnace.setEnergyModule(EFEnergyModule.ELECTRIC);
        furnace.setItem(0, new ItemStack(Items.RAW_IRON, 2));
        EnergyHandler handler = level().getCapability(Capabilities.Energy.BLOCK, POS, Direction.WEST);
        try (Transaction tx = Transaction.openRoot()) {
            // 4010 FE covers 200 ticks at 20 FE, one cook of 4000 FE, and leaves 10 FE. That is
            // under one tick's cost, so the second iron never starts.
            assertEquals(4010, handler.insert(4010, tx));
            assertEquals(0, handler.extract(10, tx), "an electric machine gives no energy out");
            tx.commit();
        }
        tick(205);
        assertEquals("1 minecraft:iron_ingot", furnace.getItem(2).toString(), "200 ticks at 20 FE");
        assertEquals(10, furnace.energyStored(), "too little left to go on");
        assertEquals(1, furnace.getItem(0).getCount());
    }

    @Test
    void energyStaysWithinTheTiersLimitsAndTheMenuCarriesItInFifteenBitHalves() {
        EvolvingMachineBlockEntity generator = place(EFBlocks.FURNACE);
        generator.setEnergyModule(EFEnergyModule.GENERATOR);
        CompoundTag tag = generator.saveWithoutMetadata(level().registryAccess());
        // Loading a saved tag with 7998 FE puts the generator two short of its level-1 capacity of
        // 8000.
        tag.putInt("Energy", 7998);
        generator.loadWithComponents(TagValueInput.create(ProblemReporter.DISCARDING, level().registryAccess(), tag));
        generator.setItem(1, new ItemStack(Items.COAL, 2));
        tick(3);
        assertEquals(8000, generator.energyStored(), "capped at the level 1 capacity");
        // It fills up within the three ticks and then stops burning, having used only one coal.
        assertFalse(generator.isLit(), "a full generator does not burn");
        assertEquals(1, generator.getItem(1).getCount());
        assertNull(level().getCapability(Capabilities.Energy.BLOCK, POS, Direction.UP), "the fuel face holds no energy");

        // At level 10 the capacity is 64,000. Since 40,000 is above 2^15 = 32,768, the menu data
        // carries the value in two 15-bit halves: a low part of 7,232 and a high part of 1.
        load(generator, 10, 0);
        tag = generator.saveWithoutMetadata(level().registryAccess());
        tag.putInt("Energy", 40_000);
        generator.loadWithComponents(TagValueInput.create(ProblemReporter.DISCARDING, level().registryAccess(), tag));
        Minecraft.getInstance().useBlock(POS);
        EvolvingMachineMenu menu = (EvolvingMachineMenu) ((ServerPlayer) player()).containerMenu;
        assertEquals(List.of(40_000, 64_000, EFEnergyModule.GENERATOR), List.of(menu.energyStored(), menu.energyCapacity(), menu.energyModule()));
        assertTrue(generator.dataAccess().get(EvolvingMachineBlockEntity.DATA_ENERGY_LOW) < 1 << 15);
    }

    @Test
    void modulesAreRefusedWhereTheyDoNotFitOrAreNotPaidFor() {
        EvolvingMachineBlockEntity smoker = place(EFBlocks.SMOKER);
        ServerPlayer player = (ServerPlayer) player();
        // The smoker test gives enough levels and comparators that every refusal comes from the
        // rule in its message.
        player.experienceLevel = 100;
        give(Items.COMPARATOR, 64);
        assertFalse(EFUpgradeHandler.tryInstallModule(player, POS, EFEnergyModule.GENERATOR, false), "generators are furnace-only");
        assertFalse(EFUpgradeHandler.tryInstallModule(player, POS, EFEnergyModule.NONE, true), "nothing to remove");
        assertTrue(EFUpgradeHandler.tryInstallModule(player, POS, EFEnergyModule.ELECTRIC, false));
        assertFalse(EFUpgradeHandler.tryInstallModule(player, POS, EFEnergyModule.ELECTRIC, true), "already installed");

        EvolvingMachineBlockEntity furnace = place(EFBlocks.FURNACE);
        player = (ServerPlayer) player();
        player.experienceLevel = 14;
        give(Items.COAL_BLOCK, 8);
        // One level short of the 15 the generator costs.
        assertFalse(EFUpgradeHandler.tryInstallModule(player, POS, EFEnergyModule.GENERATOR, false), "15 levels needed");
        player.experienceLevel = 15;
        assertTrue(EFUpgradeHandler.tryInstallModule(player, POS, EFEnergyModule.GENERATOR, false));
        // The install took the 15 levels, so they are given back before trying the swap.
        player.experienceLevel = 15;
        give(Items.COMPARATOR, 8);
        assertFalse(EFUpgradeHandler.tryInstallModule(player, POS, EFEnergyModule.ELECTRIC, false), "a swap needs SHIFT");
        assertEquals(EFEnergyModule.GENERATOR, furnace.energyModule());
    }

    /**
     * Maps each side to the machine's current role for it, in the order given.
     */
    private static List<EFIoRole> roles(EvolvingMachineBlockEntity machine, Direction... sides) {
        return java.util.Arrays.stream(sides).map(machine.io()::get).toList();
    }
}
