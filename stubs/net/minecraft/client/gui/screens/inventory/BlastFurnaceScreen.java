// Stand-in for Minecraft's BlastFurnaceScreen: the vanilla blast furnace screen.
package net.minecraft.client.gui.screens.inventory;

import java.util.List;

import net.minecraft.client.gui.screens.recipebook.RecipeBookComponent;
import net.minecraft.client.gui.screens.recipebook.SearchRecipeBookCategory;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.FurnaceMenu;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.RecipeBookCategories;

/**
 * Typed on FurnaceMenu here, where Minecraft's BlastFurnaceScreen takes a BlastFurnaceMenu.
 */
public class BlastFurnaceScreen extends AbstractFurnaceScreen<FurnaceMenu> {
    public BlastFurnaceScreen(FurnaceMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title, Component.translatable("gui.recipebook.toggleRecipes.blastable"),
                Identifier.withDefaultNamespace("textures/gui/container/blast_furnace.png"),
                Identifier.withDefaultNamespace("container/blast_furnace/lit_progress"),
                Identifier.withDefaultNamespace("container/blast_furnace/burn_progress"), List.of(
                new RecipeBookComponent.TabInfo(SearchRecipeBookCategory.BLAST_FURNACE),
                new RecipeBookComponent.TabInfo(Items.REDSTONE_ORE, RecipeBookCategories.BLAST_FURNACE_BLOCKS),
                new RecipeBookComponent.TabInfo(Items.IRON_SHOVEL, Items.GOLDEN_LEGGINGS, RecipeBookCategories.BLAST_FURNACE_MISC)));
    }
}
