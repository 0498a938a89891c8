/*
 * Tests the evolving machine screen's side panels and buttons. The info and I/O panels open one at
 * a time and are remembered when the screen reopens. They also interact with the recipe book:
 * opening the book closes the I/O panel, and opening the I/O panel closes a book left open. Other
 * tests check that the face squares follow the block's facing and cycle roles on click, and that
 * an installed energy module paints strips over the slots it replaces. Positions are asserted as
 * what@x,y strings from rendered frames, and the render arguments are the mouse position used for
 * hover and tooltips.
 */
package com.oblavan.client;

import static com.oblavan.Worlds.POS;
import static com.oblavan.Worlds.drawn;
import static com.oblavan.Worlds.level;
import static com.oblavan.Worlds.place;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.oblavan.Worlds;
import com.oblavan.machine.EFEnergyModule;
import com.oblavan.machine.EvolvingMachineBlockEntity;
import com.oblavan.registry.EFBlocks;
import com.oblavan.tier.EFIoRole;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.core.Direction;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.AbstractFurnaceBlock;
import net.minecraft.world.level.block.Block;

import org.junit.jupiter.api.Test;

class EvolvingMachineScreenTest {
    /**
     * One client instance serves every test, and each test replaces the block at POS through open.
     */
    private static final Minecraft MINECRAFT = Minecraft.getInstance();

    @Test
    void theScreenShowsItsPanelsButtonsEnergyAndTheKindsRecipeBook() {
        open(EFBlocks.FURNACE);
        List<String> sprites = drawn(MINECRAFT.render(0, 0), "sprite");
        // With no panel open, the I/O button sits left of the two module buttons, and the info and
        // upgrade buttons sit further right.
        assertTrue(sprites.containsAll(List.of("oblavan:widget/io@158,32", "oblavan:widget/info@288,32", "oblavan:widget/upgrade@308,32",
                "oblavan:widget/generator@176,32", "oblavan:widget/electric@194,32")), sprites::toString);
        Worlds.clickSprite("oblavan:widget/info");
        List<String> texts = drawn(MINECRAFT.render(0, 0), "text");
        // The title is drawn at 85,58, and the info panel's lines run ten pixels apart from y 70
        // to 130.
        assertEquals(List.of("Copper Furnace@85,58", "Info@316,57", "Level 1@261,70", "Cook time: 200 ticks (10.0s)@261,80", "Batch: 1@261,90",
                "Cooks: 0 / 256@261,100", "Next: Amethyst Furnace@261,110", "Experience levels: 5@261,120",
                "- 8 block.minecraft.amethyst_block@261,130"), texts);
        MINECRAFT.tick();
        // In this layout, with the info panel open, the mouse at 240,40 lies on the upgrade
        // button.
        assertEquals(List.of("Upgrade"), tooltips(MINECRAFT.render(240, 40)), "hovering the upgrade button");

        Worlds.clickSprite("oblavan:widget/io");
        // The mouse at 150,74 lies on the top face square drawn at 148,72, which is why that
        // square is drawn highlighted and the tooltip names the top face's input role.
        GuiGraphicsExtractor io = MINECRAFT.render(150, 74);
        assertTrue(drawn(io, "texture").contains("oblavan:textures/gui/io_panel.png@121,52"));
        // The six squares are laid out in three rows: one at y 72, three at 84 and two at 96.
        assertEquals(List.of("oblavan:widget/io_input_highlighted@148,72", "oblavan:widget/io_fuel@136,84", "oblavan:widget/io_fuel@148,84",
                "oblavan:widget/io_fuel@160,84", "oblavan:widget/io_output@148,96", "oblavan:widget/io_fuel@160,96"),
                drawn(io, "sprite").stream().filter(s -> s.startsWith("oblavan:widget/io_")).toList());
        assertEquals(List.of("Top\nInput"), tooltips(io));
        Worlds.assertResourcesExist(io);

        ((EvolvingMachineBlockEntity) level().getBlockEntity(POS)).setEnergyModule(EFEnergyModule.ELECTRIC);
        // The module was set directly on the block entity, and the next render shows its energy
        // bar and draws button_disabled under the electric button at the same spot.
        GuiGraphicsExtractor electric = MINECRAFT.render(240, 110);
        assertTrue(drawn(electric, "sprite").containsAll(List.of("oblavan:widget/energy_empty@238,88", "oblavan:widget/button_disabled@225,32",
                "oblavan:widget/electric@225,32")), "the installed module's button is greyed");
        // The mouse at 240,110 is over the energy bar drawn at 238,88, so the tooltip reports
        // stored and maximum energy.
        assertEquals(List.of("Energy: 0 / 8000 FE"), tooltips(electric));
        Worlds.assertResourcesExist(electric);

        // Each kind gets a new machine and its recipe book is opened, to check that the book's
        // tabs match that kind.
        for (Supplier<? extends Block> kind : List.of(EFBlocks.FURNACE, EFBlocks.BLAST_FURNACE, EFBlocks.SMOKER)) {
            open(kind);
            Worlds.clickSprite("minecraft:recipe_book/button");
            // Item draws describe more than the id, so only the text before the first space is
            // kept.
            List<String> tabs = MINECRAFT.render(0, 0).draws("item").stream().map(d -> d.what().split(" ")[0]).toList();
            assertEquals(kind == EFBlocks.FURNACE ? List.of("minecraft:compass", "minecraft:porkchop", "minecraft:stone", "minecraft:lava_bucket",
                    "minecraft:emerald") : kind == EFBlocks.SMOKER ? List.of("minecraft:compass", "minecraft:porkchop")
                    : List.of("minecraft:compass", "minecraft:redstone_ore", "minecraft:iron_shovel", "minecraft:golden_leggings"), tabs);
        }
    }

    @Test
    void theButtonsOpenOnePanelAtATimeAndTheBookClosesTheIoPanel() {
        open(EFBlocks.SMOKER);
        // Info is opened first so that clicking the I/O button afterwards shows it replacing the
        // info panel rather than adding to it.
        Worlds.clickSprite("oblavan:widget/info");
        Worlds.clickSprite("oblavan:widget/io");
        assertEquals(List.of("oblavan:textures/gui/io_panel.png"), panels());
        Worlds.clickSprite("oblavan:widget/info");
        assertEquals(List.of("oblavan:textures/gui/info_panel.png"), panels());
        // Using the block again reopens the screen, which keeps the info panel open from before.
        MINECRAFT.useBlock(POS);
        assertEquals(List.of("oblavan:textures/gui/info_panel.png"), panels(), "remembered when the screen opens again");
        Worlds.clickSprite("oblavan:widget/info");
        assertEquals(List.of(), panels());
        Worlds.clickSprite("oblavan:widget/io");
        // Opening the recipe book while the I/O panel is open closes that panel.
        Worlds.clickSprite("minecraft:recipe_book/button");
        assertEquals(List.of(), panels());
        MINECRAFT.useBlock(POS);
        // The furnace background drawn at 229,52 shows the book stayed open across the reopen.
        assertTrue(drawn(MINECRAFT.render(0, 0), "texture").contains("minecraft:textures/gui/container/furnace.png@229,52"), "beside the book left open");
        Worlds.clickSprite("oblavan:widget/io");
        // No item draws remain, so the book's tab icons are gone.
        assertEquals(List.of(), MINECRAFT.render(0, 0).draws("item"), "the I/O panel closes the book left open");
    }

    @Test
    void theFaceSquaresFollowTheMachinesFacing() {
        open(EFBlocks.FURNACE);
        EvolvingMachineBlockEntity furnace = (EvolvingMachineBlockEntity) level().getBlockEntity(POS);
        // Turning the block to face east checks that the face squares follow the block's facing
        // rather than fixed directions.
        level().setBlock(POS, level().getBlockState(POS).setValue(AbstractFurnaceBlock.FACING, Direction.EAST), Block.UPDATE_ALL);
        Worlds.clickSprite("oblavan:widget/io");
        List<GuiGraphicsExtractor.Draw> faces = MINECRAFT.render(0, 0).draws("sprite").stream().filter(d -> d.what().startsWith("oblavan:widget/io_")).toList();
        // The directions in the order their squares are drawn, for a machine facing east.
        List<Direction> order = List.of(Direction.UP, Direction.SOUTH, Direction.EAST, Direction.NORTH, Direction.DOWN, Direction.WEST);
        for (int i = 0; i < 6; i++) {
            EFIoRole before = furnace.io().get(order.get(i));
            // Each click lands four pixels into its square.
            MINECRAFT.click(faces.get(i).x() + 4, faces.get(i).y() + 4, 0);
            // The expected role is the next one, except that ENERGY is replaced by DISABLED for
            // this machine, which has no module installed.
            assertEquals(before.next() == EFIoRole.ENERGY ? EFIoRole.DISABLED : before.next(), furnace.io().get(order.get(i)), order.get(i).toString());
        }
    }

    @Test
    void aModuleCoversTheSlotsItReplaces() {
        open(EFBlocks.FURNACE);
        EvolvingMachineBlockEntity furnace = (EvolvingMachineBlockEntity) level().getBlockEntity(POS);
        // Without a module, no strips are painted.
        assertEquals(0, coverStrips());
        furnace.setEnergyModule(EFEnergyModule.GENERATOR);
        // Changing the module changes which strips are painted without reopening the screen.
        assertEquals(18 + 26, coverStrips(), "the input slot and the result slot's frame");
        furnace.setEnergyModule(EFEnergyModule.ELECTRIC);
        assertEquals(18, coverStrips(), "the flame and the fuel slot");
        furnace.setItem(1, new net.minecraft.world.item.ItemStack(Items.COAL));
        // Covering the slot does not hide the coal put into it.
        assertFalse(MINECRAFT.render(0, 0).draws("item").isEmpty(), "an item in a covered slot still draws");
    }

    /** Opens the machine's screen with its side panels closed (they are remembered from the last screen). */
    private static void open(Supplier<? extends Block> block) {
        place(block);
        MINECRAFT.useBlock(POS);
        // Each panel left open from a previous screen is closed by clicking its button; a texture
        // named with io_ maps to the I/O button, and any other panel to the info button.
        for (String panel : panels()) Worlds.clickSprite(panel.contains("io_") ? "oblavan:widget/io" : "oblavan:widget/info");
    }

    private static List<String> tooltips(GuiGraphicsExtractor frame) { return frame.draws("tooltip").stream().map(GuiGraphicsExtractor.Draw::what).toList(); }

    private static List<String> panels() {
        // Panels are found among the texture draws by _panel in their name.
        return MINECRAFT.render(0, 0).draws("texture").stream().map(GuiGraphicsExtractor.Draw::what).filter(t -> t.contains("_panel")).toList();
    }

    /** The one-pixel strips of the furnace texture painted over replaced slots. */
    private static long coverStrips() {
        // Only texture draws exactly one pixel wide are counted.
        return MINECRAFT.render(0, 0).draws("texture").stream().filter(d -> d.width() == 1).count();
    }
}
