// Stand-in for EMI's Widget: a part of a recipe page that draws itself, gives a tooltip and takes clicks, in page coordinates.
package dev.emi.emi.api.widget;

import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipComponent;

public abstract class Widget {
    public abstract Bounds getBounds();

    public abstract void render(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta);

    public List<ClientTooltipComponent> getTooltip(int mouseX, int mouseY) { return List.of(); }

    public boolean mouseClicked(int mouseX, int mouseY, int button) { return false; }
}
