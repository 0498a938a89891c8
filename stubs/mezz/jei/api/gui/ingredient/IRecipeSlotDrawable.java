// Stand-in for JEI's IRecipeSlotDrawable: a drawn recipe slot whose displayed ingredients can be overridden.
package mezz.jei.api.gui.ingredient;

import mezz.jei.api.gui.builder.IIngredientAcceptor;

public interface IRecipeSlotDrawable extends IRecipeSlotView {
    /** Starts a new display override (empty until added to); while one is set the slot shows it instead of its ingredients. */
    IIngredientAcceptor<?> createDisplayOverrides();

    void clearDisplayOverrides();
}
