// Stand-in for JEI's IRecipeSlotView: a slot shown on a recipe page.
package mezz.jei.api.gui.ingredient;

import java.util.Optional;

public interface IRecipeSlotView {
    Optional<String> getSlotName();
}
