// Stand-in for EMI's EmiRenderable: something EMI draws at a position, such as a category icon.
package dev.emi.emi.api.render;

import net.minecraft.client.gui.GuiGraphicsExtractor;

@FunctionalInterface
public interface EmiRenderable {
    void render(GuiGraphicsExtractor graphics, int x, int y, float delta);
}
