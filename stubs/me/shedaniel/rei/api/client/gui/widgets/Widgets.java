// Stand-in for REI's Widgets: makes stock widgets; here the recipe base, the panel drawn under a recipe page.
package me.shedaniel.rei.api.client.gui.widgets;

import java.util.List;

import me.shedaniel.math.Rectangle;
import me.shedaniel.rei.api.client.gui.compat.GuiGraphics;

import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;

public final class Widgets {
    private static final Identifier RECIPE_BASE = Identifier.fromNamespaceAndPath("roughlyenoughitems", "textures/gui/recipecontainer.png");

    public static WidgetWithBounds createRecipeBase(Rectangle bounds) {
        return new WidgetWithBounds() {
            @Override
            public Rectangle getBounds() { return bounds; }

            @Override
            public void render(GuiGraphics graphics, int mouseX, int mouseY, float delta) {
                // Copies the texture's top-left width-by-height region as is; REI's recipe base
                // instead draws a resizable bordered panel.
                graphics.blit(RenderPipelines.GUI_TEXTURED, RECIPE_BASE, bounds.x, bounds.y, 0, 0, bounds.width, bounds.height, 256, 256);
            }

            @Override
            public List<? extends GuiEventListener> children() { return List.of(); }
        };
    }
}
