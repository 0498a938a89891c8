// Stand-in for REI's WidgetWithBounds: a widget over a rectangle, which holds the mouse when the rectangle does.
package me.shedaniel.rei.api.client.gui.widgets;

import me.shedaniel.math.Rectangle;

public abstract class WidgetWithBounds extends Widget {
    public abstract Rectangle getBounds();

    public boolean containsMouse(double mouseX, double mouseY) { return getBounds().contains(mouseX, mouseY); }
}
