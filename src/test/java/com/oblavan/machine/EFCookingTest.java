/*
 * Checks cooking by tier: cook time and batch size come from the machine's level, fuel burns one
 * item at a time, and finished items are counted as cooks. Each case places a fresh machine at
 * POS, sets its slots (0 input, 1 fuel, 2 output) and runs a set number of ticks. The cook helper
 * finds the batch limited by the input, by the room left in the output, and by what the output
 * already holds.
 */
package com.oblavan.machine;

import static com.oblavan.Worlds.POS;
import static com.oblavan.Worlds.level;
import static com.oblavan.Worlds.place;
import static com.oblavan.Worlds.tick;
import static com.oblavan.Worlds.load;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.oblavan.registry.EFBlocks;

import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.AbstractFurnaceBlock;

import org.junit.jupiter.api.Test;

class EFCookingTest {
    @Test
    void aTierCooksItsBatchInItsTimeBurningFuelAndCountingCooks() {
        EvolvingMachineBlockEntity blast = place(EFBlocks.BLAST_FURNACE);
        blast.setItem(0, new ItemStack(Items.RAW_IRON, 3));
        blast.setItem(1, new ItemStack(Items.COAL, 2));
        // Level 1 takes 100 ticks, so after 99 nothing is done yet, but one coal is already
        // burning.
        tick(99);
        assertTrue(blast.getItem(2).isEmpty(), "level 1 blast furnace: 100 ticks");
        assertTrue(level().getBlockState(POS).getValue(AbstractFurnaceBlock.LIT));
        assertEquals(1, blast.getItem(1).getCount(), "one coal burning");
        tick(1);
        assertEquals("1 minecraft:iron_ingot", blast.getItem(2).toString());
        assertEquals(1, blast.cooks());

        // At level 4, two items are cooked at once in 85 ticks, giving 1 + 2 = 3 ingots and 3
        // cooks.
        load(blast, 4, 1);
        tick(85);
        assertEquals("3 minecraft:iron_ingot", blast.getItem(2).toString(), "level 4: two at a time in 85 ticks");
        assertEquals(3, blast.cooks());

        level().destroyBlock(POS, true);
        // Three ingots at 0.7 each make 2.1 experience, so at least 2 is dropped.
        assertTrue(level().droppedExperience >= 2, "0.7 experience per ingot when the block goes");
        assertTrue(level().droppedItems.stream().anyMatch(stack -> stack.toString().equals("3 minecraft:iron_ingot")));
    }

    @Test
    void aLavaBucketBurnsIntoAnEmptyBucket() {
        EvolvingMachineBlockEntity furnace = place(EFBlocks.FURNACE);
        furnace.setItem(0, new ItemStack(Items.PORKCHOP));
        furnace.setItem(1, new ItemStack(Items.LAVA_BUCKET));
        tick(200);
        assertEquals(List.of("1 minecraft:cooked_porkchop", "1 minecraft:bucket"), List.of(furnace.getItem(2).toString(), furnace.getItem(1).toString()));
    }

    @Test
    void theBatchIsLimitedByTheInputAndTheRoomInTheOutput() {
        // Level 8 cooks for 200 - 70 = 130 ticks. There is room for only 2 more on 62 ingots, so
        // one raw iron remains.
        assertEquals(List.of("1 minecraft:raw_iron", "64 minecraft:iron_ingot"), cook(8, 3, new ItemStack(Items.IRON_INGOT, 62)), "room for 2");
        assertEquals(List.of("0 minecraft:air", "1 minecraft:iron_ingot"), cook(8, 1, ItemStack.EMPTY), "one raw iron");
        assertEquals(List.of("2 minecraft:raw_iron", "1 minecraft:gold_block"), cook(8, 2, new ItemStack(Items.GOLD_BLOCK)), "output taken");
    }

    /** One cooking cycle of a level-N furnace (cook time 200 - 10 (N - 1)): what is left in the input, and the output. */
    private static List<String> cook(int machineLevel, int rawIron, ItemStack output) {
        EvolvingMachineBlockEntity furnace = place(EFBlocks.FURNACE);
        load(furnace, machineLevel, 0);
        furnace.setItem(0, new ItemStack(Items.RAW_IRON, rawIron));
        furnace.setItem(1, new ItemStack(Items.COAL));
        furnace.setItem(2, output);
        // 210 - 10N equals 200 - 10(N - 1), exactly one cycle; e.g. 130 ticks at level 8.
        tick(210 - 10 * machineLevel);
        return List.of(furnace.getItem(0).toString(), furnace.getItem(2).toString());
    }
}
