// Stand-in for REI's Renderer: something drawn into given bounds, such as a category icon.
package me.shedaniel.rei.api.client.gui;

import me.shedaniel.math.Rectangle;
import me.shedaniel.rei.api.client.gui.compat.GuiGraphics;

@FunctionalInterface
public interface Renderer {
    void render(GuiGraphics graphics, Rectangle bounds, int mouseX, int mouseY, float delta);
}
