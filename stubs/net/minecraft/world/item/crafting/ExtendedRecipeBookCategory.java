// Stand-in for Minecraft's ExtendedRecipeBookCategory: a recipe book tab's category.
package net.minecraft.world.item.crafting;

public interface ExtendedRecipeBookCategory {
}
