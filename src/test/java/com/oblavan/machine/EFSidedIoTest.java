/*
 * Checks per-face item access on an evolving furnace: a click in the IO panel changes one face's
 * role, and the item handlers, hopper slot lists and take/place checks all follow that role. A
 * second test walks the role cycle that each energy module allows and round-trips the IO settings
 * through pack and unpack. Item moves happen inside transactions, and only committed ones change
 * the slots.
 */
package com.oblavan.machine;

import static com.oblavan.Worlds.POS;
import static com.oblavan.Worlds.level;
import static com.oblavan.Worlds.place;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.oblavan.Worlds;
import com.oblavan.registry.EFBlocks;
import com.oblavan.tier.EFIoRole;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.item.ItemResource;
import net.neoforged.neoforge.transfer.transaction.Transaction;

import org.junit.jupiter.api.Test;

class EFSidedIoTest {
    @Test
    void aFaceSquareOfTheIoPanelCyclesThatFacesRoleAndTheSidesFollowIt() {
        EvolvingMachineBlockEntity furnace = place(EFBlocks.FURNACE);
        Minecraft.getInstance().useBlock(POS);
        Worlds.clickSprite("oblavan:widget/io");
        // Clicking the top square moves it one step on the cycle, from INPUT to OUTPUT, the same
        // step the first case of eachModuleAllowsItsOwnRoles expects.
        Worlds.clickSprite("oblavan:widget/io_input");
        assertEquals(EFIoRole.OUTPUT, furnace.io().get(Direction.UP), "the top square, the only input face");

        // Each handler is bound to one side, so the same slot can accept or refuse depending on
        // the role of the face it is reached through.
        ResourceHandler<ItemResource> top = level().getCapability(Capabilities.Item.BLOCK, POS, Direction.UP);
        ResourceHandler<ItemResource> east = level().getCapability(Capabilities.Item.BLOCK, POS, Direction.EAST);
        furnace.setItem(2, new ItemStack(Items.IRON_INGOT, 5));
        try (Transaction tx = Transaction.openRoot()) {
            // insert returns the amount accepted, here none at all.
            assertEquals(0, top.insert(0, ItemResource.of(new ItemStack(Items.RAW_IRON)), 4, tx), "an output face takes nothing in");
            // Takes 3 of the 5 ingots in output slot 2, leaving 2.
            assertEquals(3, top.extract(2, ItemResource.of(new ItemStack(Items.IRON_INGOT)), 3, tx));
            assertEquals(2, east.insert(1, ItemResource.of(new ItemStack(Items.COAL)), 2, tx), "a fuel face fills the fuel slot");
            assertEquals(0, east.insert(0, ItemResource.of(new ItemStack(Items.RAW_IRON)), 1, tx));
            // The moves above only last because of this commit, as the rollback check further down
            // shows.
            tx.commit();
        }
        // 5 - 3 = 2 ingots in the output slot and the 2 coal taken through the east face in fuel
        // slot 1.
        assertEquals(List.of("2 minecraft:iron_ingot", "2 minecraft:coal"), List.of(furnace.getItem(2).toString(), furnace.getItem(1).toString()));
        // Closing this transaction without a commit discards the extraction, so the count stays at
        // 2.
        try (Transaction tx = Transaction.openRoot()) {
            top.extract(2, ItemResource.of(new ItemStack(Items.IRON_INGOT)), 2, tx);
        }
        assertEquals(2, furnace.getItem(2).getCount(), "an uncommitted transaction changes nothing");

        // getSlotsForFace is the view hoppers use; the output face exposes only slot 2.
        assertArrayEquals(new int[] {2}, furnace.getSlotsForFace(Direction.UP), "what a hopper sees");
        assertTrue(furnace.canTakeItemThroughFace(2, furnace.getItem(2), Direction.UP));
        // A lava bucket in the fuel slot cannot be pulled out through the fuel face.
        assertFalse(furnace.canTakeItemThroughFace(1, new ItemStack(Items.LAVA_BUCKET), Direction.EAST), "burning lava stays in");
        assertTrue(furnace.canPlaceItemThroughFace(1, new ItemStack(Items.COAL), Direction.EAST));
    }

    @Test
    void eachModuleAllowsItsOwnRoles() {
        // Worked cycles: with no module INPUT steps OUTPUT, FUEL, DISABLED and is back at INPUT
        // after four clicks; the generator goes round FUEL, ENERGY and DISABLED; the electric
        // module uses ENERGY where no module uses FUEL.
        assertEquals(List.of(EFIoRole.OUTPUT, EFIoRole.FUEL, EFIoRole.DISABLED, EFIoRole.INPUT), cycle(EFEnergyModule.NONE, EFIoRole.INPUT));
        assertEquals(List.of(EFIoRole.ENERGY, EFIoRole.DISABLED, EFIoRole.FUEL, EFIoRole.ENERGY), cycle(EFEnergyModule.GENERATOR, EFIoRole.FUEL));
        assertEquals(List.of(EFIoRole.OUTPUT, EFIoRole.ENERGY, EFIoRole.DISABLED, EFIoRole.INPUT), cycle(EFEnergyModule.ELECTRIC, EFIoRole.INPUT));
        EFMachineIo io = new EFMachineIo();
        io.applyModuleDefaults(EFEnergyModule.GENERATOR);
        EFMachineIo copy = new EFMachineIo();
        // A copy unpacked from the packed form must match the original on all six directions after
        // the generator defaults are applied.
        copy.unpack(io.pack());
        for (Direction side : Direction.values()) assertEquals(io.get(side), copy.get(side));
    }

    /**
     * Sets NORTH to the starting role, then records the role each of four cycle calls returns.
     */
    private static List<EFIoRole> cycle(EFEnergyModule module, EFIoRole start) {
        EFMachineIo io = new EFMachineIo();
        io.set(Direction.NORTH, start);
        List<EFIoRole> roles = new ArrayList<>();
        for (int i = 0; i < 4; i++) roles.add(io.cycle(Direction.NORTH, module));
        return roles;
    }
}
