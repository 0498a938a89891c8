/*
 * Checks the JEI, REI and EMI plugins against the same expectations. Each lists one page per
 * machine kind and per energy module, registers the machine items as stations, keeps a screen area
 * beside the container free, and turns tiers with arrow clicks. Before each test a furnace screen
 * is open and the viewer focuses furnace level 1. After each test the smoker and module switches
 * are turned back on, because the tests switch them off and the settings are static. The helpers
 * strip namespace and prefixes from ids, so all three viewers compare against ALL and LEFT.
 */
package com.oblavan.compat;

import static com.oblavan.EFConfig.ELECTRIC_ENABLED;
import static com.oblavan.EFConfig.GENERATOR_ENABLED;
import static com.oblavan.EFConfig.SMOKER_ENABLED;
import static com.oblavan.Worlds.POS;
import static com.oblavan.Worlds.drawn;
import static com.oblavan.Worlds.place;
import static com.oblavan.compat.recipeviewer.jei.EFJeiPlugin.EFRecipeViewerJeiCategory.ELECTRIC_TYPE;
import static com.oblavan.compat.recipeviewer.jei.EFJeiPlugin.EFRecipeViewerJeiCategory.GENERATOR_TYPE;
import static com.oblavan.compat.recipeviewer.jei.EFJeiPlugin.EFRecipeViewerJeiCategory.type;
import static com.oblavan.tier.EFMachineKind.FURNACE;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.oblavan.compat.recipeviewer.EFRecipeViewer;
import com.oblavan.machine.EvolvingMachineItem;
import com.oblavan.registry.EFBlocks;

import dev.emi.emi.api.EmiRuntimeStandIn;
import dev.emi.emi.api.recipe.EmiRecipe;
import dev.emi.emi.api.widget.Widget;

import java.util.Collection;
import java.util.List;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import me.shedaniel.rei.api.client.REIRuntimeStandIn;
import me.shedaniel.rei.api.client.gui.compat.GuiGraphics;
import me.shedaniel.rei.api.common.category.CategoryIdentifier;
import mezz.jei.api.constants.RecipeTypes;
import mezz.jei.api.runtime.JeiRuntimeStandIn;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.renderer.Rect2i;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class EFRecipeViewerPluginsTest {
    /**
     * The order matters: lists are compared with assertEquals.
     */
    static final List<String> ALL = List.of("furnace", "blast_furnace", "smoker", "brewing_stand", "generator", "electric");
    /**
     * The pages left once the smoker and both modules are switched off.
     */
    static final List<String> LEFT = List.of("furnace", "blast_furnace", "brewing_stand");

    @BeforeEach
    void firstTierOfAFurnaceScreen() {
        place(EFBlocks.FURNACE);
        Minecraft.getInstance().useBlock(POS);
        // Starting from level 1 means a click on the right arrow shows level 2.
        EFRecipeViewer.focusLevel(FURNACE, 1);
    }

    /**
     * The config values are static and would otherwise stay off for the tests that follow.
     */
    @AfterEach
    void switchEverythingBackOn() { switchSmokerAndModules(true); }

    @Test
    void jeiListsAPagePerKindAndModuleWithStationsAndExtraAreasAndItsArrowsCycleTheTier() {
        JeiRuntimeStandIn jei = JeiRuntimeStandIn.load();
        assertEquals(ALL, jeiCategories(jei));
        // Smelting stations are the furnace items for levels 1 to 10, in order.
        assertEquals(IntStream.rangeClosed(1, 10).boxed().toList(), jei.catalysts(RecipeTypes.SMELTING).stream().map(EvolvingMachineItem::levelOf).toList());
        // Generator and brewing list ten items each; electric lists 30, three times the ten tiers.
        assertEquals(List.of(10, 30, 10), Stream.of(GENERATOR_TYPE, ELECTRIC_TYPE, RecipeTypes.BREWING).map(t -> jei.catalysts(t).size()).toList());
        // On this mod's screen the kept area is 166x16 at (158,32); on a vanilla furnace screen it
        // shrinks to 40x16 at (288,32).
        assertEquals(List.of("158,32 166x16"), areas(jei.extraAreas(screen())));
        vanillaFurnaceScreen();
        assertEquals(List.of("288,32 40x16"), areas(jei.extraAreas(screen())));

        // (136,14) hits the right arrow, so the page redraws at level 2 with that tier's name and
        // cost item.
        var page = jei.page(jei.category(type(FURNACE)), jei.recipes(type(FURNACE)).getFirst(), JeiRuntimeStandIn.NO_FOCUS);
        assertTrue(page.click(136, 14));
        GuiGraphicsExtractor frame = new GuiGraphicsExtractor();
        page.draw(frame, 0, 0);
        assertTrue(drawn(frame, "text").containsAll(List.of("Level 2@59,10", "Amethyst Furnace@8,28")));
        assertEquals(List.of("minecraft:amethyst_block \"block.minecraft.amethyst_block\"@8,112", "oblavan:furnace \"Amethyst Furnace\"@132,112"),
                drawn(frame, "item"));

        switchSmokerAndModules(false);
        // The runtime is loaded again, since the plugin reads the switches when it registers.
        JeiRuntimeStandIn off = JeiRuntimeStandIn.load();
        assertEquals(LEFT, jeiCategories(off));
        assertEquals(List.of(), Stream.of(off.recipes(GENERATOR_TYPE), off.catalysts(RecipeTypes.SMOKING), off.catalysts(ELECTRIC_TYPE)).flatMap(List::stream).toList());
    }

    @Test
    void reiListsADisplayPerKindAndModuleWithWorkstationsAndExclusionZonesAndItsArrowsCycleTheTier() throws ReflectiveOperationException {
        REIRuntimeStandIn rei = REIRuntimeStandIn.load();
        assertEquals(List.of(ALL, ALL), List.of(ids(rei.categories().keySet()), ids(rei.displays().keySet())));
        // Workstation lists come in category order, so electric's 30 comes last.
        assertEquals(List.of(10, 10, 10, 10, 10, 30), rei.workstations().values().stream().map(List::size).toList());
        assertEquals("[Rectangle[158,32 166x16]]", rei.exclusionZones(screen()).toString());
        vanillaFurnaceScreen();
        assertEquals("[Rectangle[288,32 40x16]]", rei.exclusionZones(screen()).toString());

        // The display is laid out at (100,50), so click and text positions here differ from the
        // JEI and EMI ones.
        var widgets = rei.setupDisplay(rei.displays().get(CategoryIdentifier.of("oblavan", "furnace_upgrades")).getFirst(), 100, 50);
        assertFalse(rei.mouseClicked(widgets, new MouseButtonEvent(236, 60, 1)), "only the left button turns pages");
        assertTrue(rei.mouseClicked(widgets, new MouseButtonEvent(236, 60, 0)));
        GuiGraphics frame = new GuiGraphics();
        rei.render(frame, widgets, 0, 0);
        assertTrue(drawn(frame, "text").containsAll(List.of("Level 2@163,64", "Amethyst Furnace@112,82")));

        switchSmokerAndModules(false);
        rei = REIRuntimeStandIn.load();
        assertEquals(List.of(LEFT, LEFT, LEFT), List.of(ids(rei.categories().keySet()), ids(rei.displays().keySet()), ids(rei.workstations().keySet())));
    }

    @Test
    void emiListsACategoryPerKindAndModuleWithWorkstationsAndExclusionAreasAndItsArrowsCycleTheTier() {
        EmiRuntimeStandIn emi = EmiRuntimeStandIn.load();
        assertEquals(List.of(ALL, ALL), List.of(emiCategories(emi), emiRecipes(emi)));
        assertEquals(List.of(10, 10, 10, 10, 10, 30), emi.workstations.values().stream().map(List::size).toList());
        assertEquals("[Bounds[x=158, y=32, width=166, height=16]]", emi.exclusionAreas(screen()).toString());
        vanillaFurnaceScreen();
        assertEquals("[Bounds[x=288, y=32, width=40, height=16]]", emi.exclusionAreas(screen()).toString());

        EmiRecipe furnace = emi.recipes.get(emi.categories.getFirst()).getFirst();
        List<Widget> page = EmiRuntimeStandIn.widgets(furnace);
        assertTrue(EmiRuntimeStandIn.click(page, 136, 14, 0));
        assertTrue(drawn(EmiRuntimeStandIn.draw(furnace, page, 0, 0), "text").containsAll(List.of("Level 2@59,10", "Amethyst Furnace@8,28")));
        // Each recipe drawn without widgets gives its title first, at (0,-10). That position is
        // cut off so only the titles are compared.
        assertEquals(List.of("Furnace tiers", "Blast furnace tiers", "Smoker tiers", "Brewing stand tiers", "Generator module", "Electric module"),
                emi.recipes.values().stream().map(List::getFirst).map(r -> drawn(EmiRuntimeStandIn.draw(r, List.of(), 0, 0), "text").getFirst().replace("@0,-10", "")).toList());
        // After the click, the recipe's output is the level-2 furnace item.
        assertEquals(2, EvolvingMachineItem.levelOf(furnace.getOutputs().getFirst().getItemStack()), "lookups follow the shown tier");

        switchSmokerAndModules(false);
        emi = EmiRuntimeStandIn.load();
        // Three workstation entries remain, one per kind still listed.
        assertEquals(List.of(LEFT, LEFT, 3), List.of(emiCategories(emi), emiRecipes(emi), emi.workstations.size()));
    }

    private static void switchSmokerAndModules(boolean on) {
        SMOKER_ENABLED.set(on);
        GENERATOR_ENABLED.set(on);
        ELECTRIC_ENABLED.set(on);
    }

    private static void vanillaFurnaceScreen() {
        place(Blocks.FURNACE.defaultBlockState());
        Minecraft.getInstance().useBlock(POS);
    }

    private static AbstractContainerScreen<?> screen() { return (AbstractContainerScreen<?>) Minecraft.getInstance().screen; }

    private static List<String> areas(List<Rect2i> areas) {
        return areas.stream().map(r -> r.getX() + "," + r.getY() + " " + r.getWidth() + "x" + r.getHeight()).toList();
    }

    private static List<String> ids(Collection<?> ids) {
        // Cuts ids down to a bare name, e.g. oblavan:recipe_viewer/furnace or
        // oblavan:furnace_upgrades becomes furnace.
        return ids.stream().map(id -> id.toString().replace("oblavan:", "").replace("recipe_viewer/", "").replace("_upgrades", "")).toList();
    }

    private static List<String> jeiCategories(JeiRuntimeStandIn jei) {
        return ids(jei.categories().stream().map(c -> c.getRecipeType().getUid()).toList());
    }

    private static List<String> emiCategories(EmiRuntimeStandIn emi) { return ids(emi.categories.stream().map(c -> c.getId()).toList()); }

    private static List<String> emiRecipes(EmiRuntimeStandIn emi) { return ids(emi.recipes.values().stream().flatMap(List::stream).map(EmiRecipe::getId).toList()); }
}
