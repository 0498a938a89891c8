// Stand-in for Minecraft's ChatFormatting: the text colours the project uses.
package net.minecraft;

import org.jetbrains.annotations.Nullable;

public enum ChatFormatting {
    GRAY(0xAAAAAA), DARK_GRAY(0x555555), GOLD(0xFFAA00), YELLOW(0xFFFF55);

    private final int color;

    ChatFormatting(int color) { this.color = color; }

    public @Nullable Integer getColor() { return color; }
}
