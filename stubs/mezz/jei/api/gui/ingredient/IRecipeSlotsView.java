// Stand-in for JEI's IRecipeSlotsView: the slots of a recipe page.
package mezz.jei.api.gui.ingredient;

import java.util.List;

public interface IRecipeSlotsView {
    List<IRecipeSlotView> getSlotViews();
}
