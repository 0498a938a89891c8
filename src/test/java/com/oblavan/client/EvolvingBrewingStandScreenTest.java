/*
 * Tests the evolving brewing stand's screen during a brew: the vanilla fuel and progress bars, the
 * info panel's tier text, and the role of each face in the I/O panel. The stand is loaded with
 * water, nether wart and blaze powder and ticked before the screen opens, so the bars show real
 * progress.
 */
package com.oblavan.client;

import static com.oblavan.Worlds.POS;
import static com.oblavan.Worlds.drawn;
import static com.oblavan.Worlds.place;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.oblavan.Worlds;
import com.oblavan.machine.EvolvingBrewingStandBlockEntity;
import com.oblavan.registry.EFBlocks;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionBrewing;

import org.junit.jupiter.api.Test;

class EvolvingBrewingStandScreenTest {
    @Test
    void theScreenShowsTheTierTheFacesAndTheBrewsProgress() {
        EvolvingBrewingStandBlockEntity stand = place(EFBlocks.BREWING_STAND);
        stand.setItem(0, PotionBrewing.potion("water"));
        stand.setItem(3, new ItemStack(Items.NETHER_WART));
        stand.setItem(4, new ItemStack(Items.BLAZE_POWDER));
        // The 101 ticks start the brew and run it far enough for the bar sizes asserted below.
        Worlds.tick(101);
        Minecraft.getInstance().useBlock(POS);
        Worlds.clickSprite("oblavan:widget/info");
        GuiGraphicsExtractor frame = Minecraft.getInstance().render(0, 0);
        assertTrue(drawn(frame, "sprite").containsAll(List.of("minecraft:container/brewing_stand/fuel_length@137,96",
                "minecraft:container/brewing_stand/brew_progress@174,68", "oblavan:widget/upgrade@233,32")), frame::toString);
        // The fuel bar is compared by width and the progress arrow by height, the dimension along
        // which each one shrinks or grows.
        assertEquals(List.of(18, 7), frame.draws("sprite").stream().filter(d -> d.what().contains("fuel_length") || d.what().contains("brew_progress"))
                .map(d -> d.what().contains("fuel") ? d.width() : d.height()).toList(), "19 of 20 brews left, a quarter brewed");
        // The text list runs in draw order: the screen title first, then the info panel's heading,
        // level, timing, counters and the next tier's cost.
        assertEquals(List.of("Copper Brewing Stand", "Info", "Level 1", "Brew time: 400 ticks (20.0s)", "Potions per slot: 1", "Brews: 0 / 30",
                "Next: Amethyst Brewing Stand", "Experience levels: 5", "- 8 block.minecraft.amethyst_block"),
                frame.draws("text").stream().map(GuiGraphicsExtractor.Draw::what).toList());
        Worlds.assertResourcesExist(frame);

        // The I/O panel draws six face squares, and the expected roles are one input, one output
        // and four fuel faces.
        Worlds.clickSprite("oblavan:widget/io");
        assertEquals(List.of("oblavan:widget/io_input", "oblavan:widget/io_fuel", "oblavan:widget/io_fuel", "oblavan:widget/io_fuel",
                "oblavan:widget/io_output", "oblavan:widget/io_fuel"), Minecraft.getInstance().render(0, 0).draws("sprite").stream()
                .map(GuiGraphicsExtractor.Draw::what).filter(s -> s.startsWith("oblavan:widget/io_")).toList());
    }
}
