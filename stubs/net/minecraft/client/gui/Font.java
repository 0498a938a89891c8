// Stand-in for Minecraft's Font: text measured at a fixed 6 pixels per character, 9 per line.
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

public class Font {
    public static final int CHAR_WIDTH = 6;
    public final int lineHeight = 9;

    /**
     * Every character counts 6 pixels here; Minecraft measures each glyph, so narrow letters are
     * thinner.
     */
    public int width(String text) { return text.length() * CHAR_WIDTH; }

    public int width(Component text) { return width(text.getString()); }
}
