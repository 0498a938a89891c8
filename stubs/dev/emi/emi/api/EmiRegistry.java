// Stand-in for EMI's EmiRegistry: what a plugin adds, its categories, workstations, recipes and exclusion areas.
package dev.emi.emi.api;

import dev.emi.emi.api.recipe.EmiRecipe;
import dev.emi.emi.api.recipe.EmiRecipeCategory;
import dev.emi.emi.api.stack.EmiIngredient;

import net.minecraft.client.gui.screens.Screen;

public interface EmiRegistry {
    void addCategory(EmiRecipeCategory category);

    void addWorkstation(EmiRecipeCategory category, EmiIngredient workstation);

    void addRecipe(EmiRecipe recipe);

    <T extends Screen> void addExclusionArea(Class<T> clazz, EmiExclusionArea<T> area);
}
