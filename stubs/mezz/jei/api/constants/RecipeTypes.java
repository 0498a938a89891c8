// Stand-in for JEI's RecipeTypes: the vanilla recipe types, here only as targets for catalysts (their recipes aren't modelled).
package mezz.jei.api.constants;

import mezz.jei.api.recipe.RecipeType;

public final class RecipeTypes {
    public static final RecipeType<?> SMELTING = vanilla("smelting");
    public static final RecipeType<?> BLASTING = vanilla("blasting");
    public static final RecipeType<?> SMOKING = vanilla("smoking");
    public static final RecipeType<?> SMELTING_FUEL = vanilla("smelting_fuel");
    public static final RecipeType<?> BLASTING_FUEL = vanilla("blasting_fuel");
    public static final RecipeType<?> SMOKING_FUEL = vanilla("smoking_fuel");
    public static final RecipeType<?> BREWING = vanilla("brewing");

    private RecipeTypes() {}

    /**
     * Recipe class is Object, unlike JEI's vanilla types.
     */
    private static RecipeType<?> vanilla(String path) { return RecipeType.create("minecraft", path, Object.class); }
}
