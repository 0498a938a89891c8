package com.oblavan.machine;

import static com.oblavan.Worlds.load;
import static com.oblavan.Worlds.place;
import static com.oblavan.Worlds.tick;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.oblavan.registry.EFBlocks;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionBrewing;

import org.junit.jupiter.api.Test;

class EFBrewingTest {
    @Test
    void aBlazePowderGivesTwentyBrewsAndEachBrewTransformsTheBottles() {
        EvolvingBrewingStandBlockEntity stand = place(EFBlocks.BREWING_STAND);
        // Three single water bottles in slots 0 to 2, nether wart as the ingredient, and one blaze
        // powder as fuel.
        for (int slot = 0; slot < 3; slot++) stand.setItem(slot, PotionBrewing.potion("water"));
        stand.setItem(3, new ItemStack(Items.NETHER_WART, 2));
        stand.setItem(4, new ItemStack(Items.BLAZE_POWDER));
        tick(1);
        // One powder gives 20 brews; the first tick starts one, leaving 19, and takes the powder.
        assertEquals(19, stand.fuel(), "20 brews per powder, one started");
        assertTrue(stand.getItem(4).isEmpty());
        tick(400);
        assertTrue(ItemStack.isSameItemSameComponents(PotionBrewing.potion("awkward"), stand.getItem(2)));
        // cooks counts bottles, so one brew over three single bottles adds 3.
        assertEquals(1, stand.getItem(3).getCount(), "one wart for single bottles");
        assertEquals(3, stand.cooks());
    }

    @Test
    void aBatchOfBottlesCostsAsManyIngredientsAsTheFullestSlot() {
        EvolvingBrewingStandBlockEntity stand = place(EFBlocks.BREWING_STAND);
        // Level 4, where a bottle slot holds two.
        load(stand, 4, 0);
        stand.setItem(0, PotionBrewing.potion("water").copyWithCount(5));
        assertEquals(2, stand.getItem(0).getCount(), "level 4 holds two bottles a slot");
        stand.setItem(1, PotionBrewing.potion("water"));
        stand.setItem(3, new ItemStack(Items.NETHER_WART, 1));
        stand.setItem(4, new ItemStack(Items.BLAZE_POWDER));
        tick(400);
        // The fullest slot holds two bottles, so a brew needs two warts, and one wart never starts
        // it.
        assertEquals(0, stand.cooks(), "one wart is short of the two bottles");
        stand.setItem(3, new ItemStack(Items.NETHER_WART, 3));
        // With three warts the brew spends two and leaves one. It transforms 2 + 1 bottles, making
        // cooks 3.
        tick(341);
        assertEquals(3, stand.cooks());
        assertEquals(1, stand.getItem(3).getCount());
        assertEquals(2, stand.getItem(0).getCount());
    }
}
