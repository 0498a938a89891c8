// Stand-in for REI's GuiGraphics: the graphics REI hands to renderers and widgets, here Minecraft's recording
// GuiGraphicsExtractor stand-in, so what a widget draws can be read from its draws.
package me.shedaniel.rei.api.client.gui.compat;

import net.minecraft.client.gui.GuiGraphicsExtractor;

public class GuiGraphics extends GuiGraphicsExtractor {
}
