// Stand-in for Minecraft's FurnaceScreen: the vanilla furnace screen.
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

public class FurnaceScreen extends AbstractFurnaceScreen<FurnaceMenu> {
    public FurnaceScreen(FurnaceMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title, Component.translatable("gui.recipebook.toggleRecipes.smeltable"),
                Identifier.withDefaultNamespace("textures/gui/container/furnace.png"),
                Identifier.withDefaultNamespace("container/furnace/lit_progress"),
                Identifier.withDefaultNamespace("container/furnace/burn_progress"), List.of(
                new RecipeBookComponent.TabInfo(SearchRecipeBookCategory.FURNACE),
                new RecipeBookComponent.TabInfo(Items.PORKCHOP, RecipeBookCategories.FURNACE_FOOD),
                new RecipeBookComponent.TabInfo(Items.STONE, RecipeBookCategories.FURNACE_BLOCKS),
                new RecipeBookComponent.TabInfo(Items.LAVA_BUCKET, Items.EMERALD, RecipeBookCategories.FURNACE_MISC)));
    }
}
