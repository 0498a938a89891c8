// Stand-in for JEI's IRecipeSlotBuilder: a slot being laid out on a recipe page.
package mezz.jei.api.gui.builder;

public interface IRecipeSlotBuilder extends IIngredientAcceptor<IRecipeSlotBuilder> {
    IRecipeSlotBuilder setSlotName(String name);
}
