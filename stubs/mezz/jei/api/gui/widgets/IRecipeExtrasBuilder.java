// Stand-in for JEI's IRecipeExtrasBuilder: adds extras to a recipe page, here input handlers.
package mezz.jei.api.gui.widgets;

import mezz.jei.api.gui.inputs.IJeiInputHandler;

public interface IRecipeExtrasBuilder {
    void addInputHandler(IJeiInputHandler handler);
}
