// Stand-in for REI's Widget: a part of a recipe page that draws itself and passes clicks on to its children.
package me.shedaniel.rei.api.client.gui.widgets;

import java.util.List;

import me.shedaniel.rei.api.client.gui.compat.GuiGraphics;

import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.input.MouseButtonEvent;

public abstract class Widget implements GuiEventListener {
    public abstract void render(GuiGraphics graphics, int mouseX, int mouseY, float delta);

    public abstract List<? extends GuiEventListener> children();

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        return children().stream().anyMatch(child -> child.mouseClicked(event, doubleClick));
    }
}
