// Stand-in for Minecraft's SearchRecipeBookCategory: the search tab of a recipe book.
package net.minecraft.client.gui.screens.recipebook;

import net.minecraft.world.item.crafting.ExtendedRecipeBookCategory;

public enum SearchRecipeBookCategory implements ExtendedRecipeBookCategory { CRAFTING, FURNACE, BLAST_FURNACE, SMOKER }
