// Stand-in for Minecraft's cooking recipes: one input item, a result, experience and a cooking time.
package net.minecraft.world.item.crafting;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Concrete and matched by a single item, whereas Minecraft's class is abstract and tests an
 * Ingredient.
 */
public class AbstractCookingRecipe implements Recipe<SingleRecipeInput> {
    private final RecipeType<AbstractCookingRecipe> type;
    private final Item input;
    private final ItemStack result;
    private final float experience;
    private final int cookingTime;

    public AbstractCookingRecipe(RecipeType<AbstractCookingRecipe> type, Item input, ItemStack result, float experience, int cookingTime) {
        this.type = type;
        this.input = input;
        this.result = result;
        this.experience = experience;
        this.cookingTime = cookingTime;
    }

    public Item input() { return input; }

    @Override public boolean matches(SingleRecipeInput in, Level level) { return in.item().is(input); }

    @Override public ItemStack assemble(SingleRecipeInput in) { return result.copy(); }

    @Override public RecipeType<AbstractCookingRecipe> getType() { return type; }

    public float experience() { return experience; }

    public int cookingTime() { return cookingTime; }
}
