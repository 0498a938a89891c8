// Stand-in for Minecraft's Style: the colour of a text component.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

import org.jetbrains.annotations.Nullable;

public record Style(@Nullable TextColor color) {
    public static final Style EMPTY = new Style(null);

    public @Nullable TextColor getColor() { return color; }

    public Style withColor(int rgb) { return new Style(new TextColor(rgb & 0xFFFFFF)); }

    public Style withColor(ChatFormatting formatting) { return withColor(formatting.getColor()); }
}
