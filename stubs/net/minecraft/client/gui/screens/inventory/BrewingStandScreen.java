// Stand-in for Minecraft's BrewingStandScreen: the vanilla brewing stand screen.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.BrewingStandMenu;

public class BrewingStandScreen extends AbstractContainerScreen<BrewingStandMenu> {
    private static final Identifier TEXTURE = Identifier.withDefaultNamespace("textures/gui/container/brewing_stand.png");

    public BrewingStandScreen(BrewingStandMenu menu, Inventory inventory, Component title) { super(menu, inventory, title); }

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        super.extractBackground(graphics, mouseX, mouseY, partialTick);
        // Draws only the background image; Minecraft's screen also draws the fuel bar, brewing
        // progress and bubbles.
        graphics.blit(RenderPipelines.GUI_TEXTURED, TEXTURE, leftPos, topPos, 0, 0, imageWidth, imageHeight, 256, 256);
    }
}
