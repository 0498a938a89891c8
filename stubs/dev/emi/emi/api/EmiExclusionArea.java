// Stand-in for EMI's EmiExclusionArea: gives the areas of a screen that EMI's panels must keep clear of.
package dev.emi.emi.api;

import dev.emi.emi.api.widget.Bounds;

import java.util.function.Consumer;

import net.minecraft.client.gui.screens.Screen;

public interface EmiExclusionArea<T extends Screen> {
    void addExclusionArea(T screen, Consumer<Bounds> consumer);
}
