/*
 * Checks that machines are drawn from textures built out of resource-pack images, with the tier's
 * border style laid over each face, and checks which pixels take that border. The first test
 * writes small PNGs into a temporary pack, reloads resources, places machines, renders them, and
 * reads pixels back through the texture manager. Each step relies on the world and textures left
 * by the step before it. The list of face textures from a render is indexed by Direction ordinal.
 * A second reload must drop the built textures and build them again from the new images.
 */
package com.oblavan.client.render;

import static com.oblavan.Worlds.place;
import static com.oblavan.Worlds.tick;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.platform.NativeImage;
import com.oblavan.machine.EFEnergyModule;
import com.oblavan.machine.EvolvingMachineBlockEntity;
import com.oblavan.machine.EvolvingMachineItem;
import com.oblavan.registry.EFBlocks;
import com.oblavan.registry.EFDataComponents;
import com.oblavan.registry.EFItems;
import com.oblavan.tier.EFMachineKind;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.function.IntBinaryOperator;

import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.core.Direction;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.AbstractFurnaceBlock;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class EFRenderingTest {
    /**
     * Colours with full alpha, so a pixel read back can be compared to them as a whole int.
     */
    private static final int RED = 0xFFFF0000;
    private static final int GREEN = 0xFF00FF00;
    private static final int BLUE = 0xFF0000FF;

    /**
     * JUnit gives each test a fresh directory, and it serves as the resource pack root; images go
     * under assets/.
     */
    @TempDir
    Path pack;

    @Test
    void theRenderersDrawTheTiersOverlayComposedFromTheResources() throws IOException {
        // Red copper block: every border pixel the tests read on a furnace face is expected to
        // come out red.
        png("minecraft/textures/block/copper_block.png", 16, (x, y) -> RED);
        // A 16x32 image with an animation entry holds two 16x16 frames, green on top and blue
        // below. With frametime 3, the blue frame shows after 3 ticks and the green one again
        // after 6.
        png("oblavan/textures/block/generator_front.png", 32, (x, y) -> y < 16 ? GREEN : BLUE);
        Files.writeString(pack.resolve("assets/oblavan/textures/block/generator_front.png.mcmeta"), "{\"animation\": {\"frametime\": 3}}");
        // The base image is opaque white on its left half (x < 8) and fully transparent (0) on its
        // right half.
        png("minecraft/textures/block/brewing_stand_base.png", 16, (x, y) -> x < 8 ? 0xFFFFFFFF : 0);
        EvolvingMachineBlockEntity furnace = place(EFBlocks.FURNACE);
        // The reload comes before the first render, so the faces are built from the images just
        // written rather than the defaults.
        Minecraft.getInstance().reloadResourcePacks(pack);
        furnace.setEnergyModule(EFEnergyModule.GENERATOR);

        // textures() drops submissions that carry no texture, leaving exactly the six faces.
        List<Identifier> faces = textures(BlockEntityRenderers.render(furnace));
        assertEquals(6, faces.size());
        Identifier front = faces.get(Direction.NORTH.ordinal());
        // The identifier of the built texture is asserted in full, so any change to how these ids
        // are formed shows up here first.
        assertEquals("oblavan:dynamic/furnace/1/north/false/generator/0/overlay", front.toString());
        // Pixel (0,7) lies on the left edge and takes the copper border. Pixel (7,7) lies inside
        // and comes from the first frame of the generator front.
        assertEquals(List.of(RED, GREEN), List.of(pixel(front, 0, 7), pixel(front, 7, 7)), "copper border, generator front");
        // On the east face, (15,3) sits on the right edge and is red, while the centre stays fully
        // transparent (0).
        assertEquals(List.of(RED, 0), List.of(pixel(faces.get(Direction.EAST.ordinal()), 15, 3), pixel(faces.get(Direction.EAST.ordinal()), 7, 7)));
        // Three ticks move the animation on to its second, blue frame; three more bring back the
        // first.
        tick(3);
        assertEquals(BLUE, pixel(textures(BlockEntityRenderers.render(furnace)).get(Direction.NORTH.ordinal()), 7, 7), "second frame after 3 ticks");
        tick(3);
        assertEquals(GREEN, pixel(textures(BlockEntityRenderers.render(furnace)).get(Direction.NORTH.ordinal()), 7, 7), "and back");

        // A level-1 furnace item carrying the generator module, matching the placed block's state,
        // so both draws can be compared.
        ItemStack item = EvolvingMachineItem.withLevel(EFItems.FURNACE.get(), 1);
        item.set(EFDataComponents.ENERGY_MODULE.get(), EFEnergyModule.GENERATOR);
        SubmitNodeCollector drawnItem = ItemModelResolver.render(item, 0, 0);
        assertEquals("minecraft:block/furnace", drawnItem.submissions.getFirst().blockModel());
        assertEquals(textures(BlockEntityRenderers.render(furnace)), textures(drawnItem), "the item is drawn like the block");

        // The base's texture comes first among the stand's submissions. 72 vertices fit three
        // plates of six quads with four vertices each.
        SubmitNodeCollector stand = BlockEntityRenderers.render(place(EFBlocks.BREWING_STAND));
        Identifier base = stand.submissions.getFirst().texture();
        assertEquals(List.of("oblavan:dynamic/brewing_stand/base/1/0", "72"), List.of(base.toString(), "" + stand.submissions.getFirst().vertices().size()));
        // (2,2) falls on a plate and takes the red border; (12,2) falls in the transparent right
        // half of the base image.
        assertEquals(List.of(RED, 0), List.of(pixel(base, 2, 2), pixel(base, 12, 2)), "three plates from the base's shape");

        // Recolouring the copper and reloading checks that the old texture is released and a fresh
        // one built from the blue image.
        png("minecraft/textures/block/copper_block.png", 16, (x, y) -> BLUE);
        Minecraft.getInstance().reloadResourcePacks(pack);
        assertNull(Minecraft.getInstance().getTextureManager().getTexture(front), "released on reload");
        assertEquals(BLUE, pixel(textures(BlockEntityRenderers.render(furnace)).get(Direction.NORTH.ordinal()), 0, 7));

        // For a turned furnace, the front overlay is still the submission at NORTH's index, but
        // its vertices must lie on the plane x = 1 when facing east or x = 0 when facing west.
        // 0.01 allows for float error.
        for (Direction facing : List.of(Direction.EAST, Direction.WEST)) {
            EvolvingMachineBlockEntity turned = place(EFBlocks.FURNACE.get().defaultBlockState().setValue(AbstractFurnaceBlock.FACING, facing));
            turned.setEnergyModule(EFEnergyModule.GENERATOR);
            float x = facing == Direction.EAST ? 1f : 0f;
            assertTrue(BlockEntityRenderers.render(turned).submissions.get(Direction.NORTH.ordinal()).vertices().stream()
                    .allMatch(v -> Math.abs(v.position.x() - x) < 0.01f), "the front overlay on the " + facing + " face");
        }
    }

    @Test
    void eachKindTakesItsOwnBorderFromTheStyle() {
        // Each case names a kind, a face and a pixel. The messages give the rule each one checks:
        // smokers keep their corners, get no side bars on side faces, and do get them on top.
        assertTrue(EFMachineTextureCompositor.isStylePixel(EFMachineKind.FURNACE, Direction.EAST, 0, 7));
        assertFalse(EFMachineTextureCompositor.isStylePixel(EFMachineKind.BLAST_FURNACE, Direction.UP, 7, 7));
        assertTrue(EFMachineTextureCompositor.isStylePixel(EFMachineKind.SMOKER, Direction.NORTH, 7, 15));
        assertFalse(EFMachineTextureCompositor.isStylePixel(EFMachineKind.SMOKER, Direction.NORTH, 0, 7), "no side bars on a side face");
        assertFalse(EFMachineTextureCompositor.isStylePixel(EFMachineKind.SMOKER, Direction.NORTH, 1, 0), "the corners stay");
        assertTrue(EFMachineTextureCompositor.isStylePixel(EFMachineKind.SMOKER, Direction.UP, 0, 7));
        assertFalse(EFMachineTextureCompositor.isStylePixel(EFMachineKind.BREWING_STAND, Direction.NORTH, 0, 0));
    }

    /**
     * Writes a 16-pixel-wide ARGB PNG of the given height under assets/ in the temporary pack,
     * creating folders as needed, with each pixel coloured by color(x, y).
     */
    private void png(String path, int height, IntBinaryOperator color) throws IOException {
        BufferedImage image = new BufferedImage(16, height, BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < height; y++) for (int x = 0; x < 16; x++) image.setRGB(x, y, color.applyAsInt(x, y));
        Path file = pack.resolve("assets/" + path);
        Files.createDirectories(file.getParent());
        ImageIO.write(image, "png", file.toFile());
    }

    /**
     * Keeps the submissions' textures in draw order and skips those with none.
     */
    private static List<Identifier> textures(SubmitNodeCollector collector) {
        return collector.submissions.stream().map(SubmitNodeCollector.Submission::texture).filter(java.util.Objects::nonNull).toList();
    }

    /**
     * Reads one ARGB pixel from a registered texture. The cast assumes the id names a
     * DynamicTexture.
     */
    private static int pixel(Identifier texture, int x, int y) {
        NativeImage image = ((DynamicTexture) Minecraft.getInstance().getTextureManager().getTexture(texture)).getPixels();
        return image.getPixel(x, y);
    }
}
