// Stand-in for Minecraft's RecipeBookCategories: the furnace-type recipe book categories.
package net.minecraft.world.item.crafting;

public enum RecipeBookCategories implements ExtendedRecipeBookCategory {
    FURNACE_FOOD, FURNACE_BLOCKS, FURNACE_MISC, BLAST_FURNACE_BLOCKS, BLAST_FURNACE_MISC, SMOKER_FOOD
}
