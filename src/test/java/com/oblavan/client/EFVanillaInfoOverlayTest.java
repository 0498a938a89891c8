/*
 * Tests the info button the mod adds to vanilla machine screens. The panel it opens describes the
 * first tier a vanilla blast furnace or brewing stand would become. While open, the panel takes
 * clicks on its area, and it closes when the button is clicked again.
 */
package com.oblavan.client;

import static com.oblavan.Worlds.POS;
import static com.oblavan.Worlds.place;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.oblavan.Worlds;
import com.oblavan.client.gui.EFVanillaInfoButton;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

class EFVanillaInfoOverlayTest {
    @Test
    void theInfoButtonTogglesAPanelDescribingTheFirstTierThatSwallowsClicks() {
        assertEquals(List.of("Info", "Vanilla machine", "Next: Copper Blast Furnace", "Cook time: 100 ticks (5.0s)", "Batch: 1",
                "Experience levels: 2", "- 8 block.minecraft.copper_block"), openInfo(Blocks.BLAST_FURNACE));
        Worlds.assertResourcesExist(Minecraft.getInstance().render(0, 0));
        // The point 400,100 lies on the open panel, and click returns true because the panel
        // consumes it.
        assertTrue(Minecraft.getInstance().click(400, 100, 0), "a click on the panel is taken");
        Worlds.click(EFVanillaInfoButton.class);
        assertFalse(Minecraft.getInstance().render(0, 0).draws("texture").stream().anyMatch(d -> d.what().endsWith("info_panel.png")));
        // The same point now misses everything, so click returns false.
        assertFalse(Minecraft.getInstance().click(400, 100, 0), "with the panel closed the click falls outside the screen");

        assertEquals("Next: Copper Brewing Stand", openInfo(Blocks.BREWING_STAND).get(2));
    }

    private static List<String> openInfo(Block vanilla) {
        place(vanilla.defaultBlockState());
        Minecraft.getInstance().useBlock(POS);
        Worlds.click(EFVanillaInfoButton.class);
        List<String> texts = Minecraft.getInstance().render(0, 0).draws("text").stream().map(GuiGraphicsExtractor.Draw::what).toList();
        // The first drawn text is dropped so the list starts at the panel's Info heading.
        return texts.subList(1, texts.size());
    }
}
