/*
 * Checks the tier page's arrow handling and the content of the module pages. A data pack with a
 * twelve-level smoker lets the click test reach both ends and step by ten with shift. The focus
 * test shows that focusing a machine item opens its level, while focusing any other item keeps the
 * current tier. Drawn text and items are compared as "content@x,y" strings.
 */
package com.oblavan.compat;

import static com.oblavan.Worlds.drawn;
import static com.oblavan.compat.recipeviewer.EFRecipeViewer.currentIndex;
import static com.oblavan.compat.recipeviewer.jei.EFJeiPlugin.EFRecipeViewerJeiCategory.ELECTRIC_TYPE;
import static com.oblavan.compat.recipeviewer.jei.EFJeiPlugin.EFRecipeViewerJeiCategory.GENERATOR_TYPE;
import static com.oblavan.tier.EFMachineKind.FURNACE;
import static com.oblavan.tier.EFMachineKind.SMOKER;
import static dev.emi.emi.api.EmiRuntimeStandIn.click;
import static mezz.jei.api.runtime.JeiRuntimeStandIn.focus;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.oblavan.machine.EvolvingMachineItem;
import com.oblavan.registry.EFItems;
import com.oblavan.tier.EFMachineTier;

import dev.emi.emi.api.EmiRuntimeStandIn;
import dev.emi.emi.api.widget.Widget;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.runtime.JeiRuntimeStandIn;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.fml.ModLoader;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class EFRecipeViewerRulesTest {
    @TempDir
    Path pack;

    @Test
    void onlyArrowHitsAreHandledTheyStopAtBothEndsAndShiftStepsTen() throws IOException {
        // Writes a smoker file with levels 1 to 12 that differ only in level, so the tier index
        // runs from 0 to 11.
        Path file = Files.createDirectories(pack.resolve("data/oblavan/evolving_furnaces")).resolve("smoker.json");
        Files.writeString(file, IntStream.rangeClosed(1, 12).mapToObj(level -> """
                {"level": %d, "display_name": {"en_us": "S"}, "style": {"block": "minecraft:stone"}, "required_cooks": 0,
                 "upgrade_cost": {"items": [{"item": "minecraft:stone", "count": 1}]}, "cook_time": 100, "batch_size": 1}""".formatted(level))
                .collect(Collectors.joining(",", "{\"levels\": [", "]}")));
        ModLoader.load(pack);
        List<Widget> page = EmiRuntimeStandIn.widgets(EmiRuntimeStandIn.load().recipes.values().stream().flatMap(List::stream)
                .filter(r -> r.getId().getPath().equals("recipe_viewer/smoker")).findFirst().orElseThrow());

        // Points one pixel outside each arrow. By the hits below, the left arrow spans x 8..24 and
        // y 6..22, and the right arrow spans x 128..144; (80,14) lies between them.
        for (int[] miss : new int[][] {{7, 14}, {25, 14}, {16, 5}, {16, 23}, {127, 14}, {145, 14}, {80, 14}}) {
            assertFalse(click(page, miss[0], miss[1], 0), () -> Arrays.toString(miss));
        }
        assertFalse(click(page, 136, 14, 1), "right button");
        // x, y, shift, index after: arrows are hit up to their edges; at the first and last tier they are handled but do not move
        for (int[] hit : new int[][] {{8, 6, 0, 0}, {144, 22, 1, 10}, {128, 6, 0, 11}, {136, 14, 0, 11}, {24, 22, 1, 1}}) {
            Minecraft.getInstance().setShiftDown(hit[2] == 1);
            assertTrue(click(page, hit[0], hit[1], 0), () -> Arrays.toString(hit));
            assertEquals(hit[3], currentIndex(SMOKER), () -> Arrays.toString(hit));
        }
        // Shift is reset so the state does not leak into later clicks or tests.
        Minecraft.getInstance().setShiftDown(false);
    }

    @Test
    void aFocusedMachineOpensItsLevelAndModulePagesShowTheirCostAndEnergy() {
        ModLoader.load();
        JeiRuntimeStandIn jei = JeiRuntimeStandIn.load();
        // Focusing a level-5 furnace item opens the generator page at index 4, since indices start
        // at 0.
        var generator = page(jei, GENERATOR_TYPE, focus(EvolvingMachineItem.withLevel(EFItems.FURNACE.get(), 5)));
        assertEquals(4, currentIndex(FURNACE));
        assertEquals(List.of("Level 5@59,10", "Redstone Furnace@8,28", "Generates 25 FE/t@8,42", "Capacity: 16000 FE@8,54", "15 levels@90,116",
                "minecraft:coal_block \"block.minecraft.coal_block\"@28,112", "oblavan:furnace \"Redstone Furnace\"@132,112"), shown(generator));
        // The module icon at (8,112) has a tooltip; the cost item at (28,112) has none.
        assertEquals("[Generator module]", generator.tooltip(8, 112).stream().map(Component::getString).toList().toString());
        assertTrue(generator.tooltip(28, 112).isEmpty());

        var electric = page(jei, ELECTRIC_TYPE, focus(new ItemStack(Items.COMPARATOR)));
        assertEquals(List.of("Level 5@59,10", "Redstone Furnace@8,28", "Uses 100 FE/t@8,42", "Capacity: 16000 FE@8,54", "15 levels@90,116",
                "minecraft:comparator \"item.minecraft.comparator\"@28,112", "oblavan:furnace \"Redstone Furnace\"@132,112"), shown(electric),
                "a focus that is no machine keeps the tier");
    }

    private static JeiRuntimeStandIn.Page<EFMachineTier> page(JeiRuntimeStandIn jei, RecipeType<EFMachineTier> type, IFocusGroup focus) {
        return jei.page(jei.category(type), jei.recipes(type).getFirst(), focus);
    }

    /** The page's text, then its items, as drawn. */
    private static List<String> shown(JeiRuntimeStandIn.Page<EFMachineTier> page) {
        GuiGraphicsExtractor frame = new GuiGraphicsExtractor();
        page.draw(frame, 0, 0);
        return Stream.concat(drawn(frame, "text").stream(), drawn(frame, "item").stream()).toList();
    }
}
