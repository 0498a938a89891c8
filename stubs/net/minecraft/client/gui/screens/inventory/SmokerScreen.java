// Stand-in for Minecraft's SmokerScreen: the vanilla smoker screen.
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
 * Typed on FurnaceMenu here, where Minecraft's SmokerScreen takes a SmokerMenu.
 */
public class SmokerScreen extends AbstractFurnaceScreen<FurnaceMenu> {
    public SmokerScreen(FurnaceMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title, Component.translatable("gui.recipebook.toggleRecipes.smokable"),
                Identifier.withDefaultNamespace("textures/gui/container/smoker.png"),
                Identifier.withDefaultNamespace("container/smoker/lit_progress"),
                Identifier.withDefaultNamespace("container/smoker/burn_progress"), List.of(
                new RecipeBookComponent.TabInfo(SearchRecipeBookCategory.SMOKER),
                new RecipeBookComponent.TabInfo(Items.PORKCHOP, RecipeBookCategories.SMOKER_FOOD)));
    }
}
