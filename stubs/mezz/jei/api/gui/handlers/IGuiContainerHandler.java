// Stand-in for JEI's IGuiContainerHandler: tells JEI the areas a container screen draws beside its main panel.
package mezz.jei.api.gui.handlers;

import java.util.List;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.Rect2i;

public interface IGuiContainerHandler<T extends AbstractContainerScreen<?>> {
    List<Rect2i> getGuiExtraAreas(T containerScreen);
}
