// Stand-in for Minecraft's RecipeBookComponent: the recipe book beside a screen, open as the player's recipe book says,
// drawn as its tab icons and filter name.
package net.minecraft.client.gui.screens.recipebook;

import java.util.List;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.WidgetSprites;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.inventory.RecipeBookType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.ExtendedRecipeBookCategory;
import net.minecraft.world.item.crafting.RecipeBookCategories;

public class RecipeBookComponent {
    public static final WidgetSprites RECIPE_BUTTON_SPRITES = new WidgetSprites(
            Identifier.withDefaultNamespace("recipe_book/button"), Identifier.withDefaultNamespace("recipe_book/button"),
            Identifier.withDefaultNamespace("recipe_book/button_highlighted"), Identifier.withDefaultNamespace("recipe_book/button_highlighted"));
    private final RecipeBookType type;
    private final List<TabInfo> tabs;

    public RecipeBookComponent(RecipeBookType type, List<TabInfo> tabs) {
        this.type = type;
        this.tabs = tabs;
    }

    public boolean isVisible() { return Minecraft.getInstance().player.getRecipeBook().isOpen(type); }

    /**
     * Only flips the local open flag; Minecraft's component also sends the new book setting to the
     * server.
     */
    public void toggleVisibility() { Minecraft.getInstance().player.getRecipeBook().setOpen(type, !isVisible()); }

    public List<TabInfo> tabs() { return tabs; }

    /**
     * Draws only the filter name and the tab icons, the first 12 pixels below it and each next one
     * 27 lower; Minecraft's book also draws its background, search box and recipe pages.
     */
    public void extractRenderState(GuiGraphicsExtractor graphics, Font font, Component filterName, int x, int y) {
        graphics.text(font, filterName, x, y, 0xFFFFFFFF, false);
        for (int i = 0; i < tabs.size(); i++) {
            TabInfo tab = tabs.get(i);
            int tabY = y + 12 + i * 27;
            graphics.item(tab.primaryIcon(), x, tabY);
            tab.secondaryIcon().ifPresent(icon -> graphics.item(icon, x + 8, tabY));
        }
    }

    public record TabInfo(ItemStack primaryIcon, Optional<ItemStack> secondaryIcon, ExtendedRecipeBookCategory category) {
        public TabInfo(SearchRecipeBookCategory category) { this(new ItemStack(Items.COMPASS), Optional.empty(), category); }

        public TabInfo(Item icon, RecipeBookCategories category) { this(new ItemStack(icon), Optional.empty(), category); }

        public TabInfo(Item primary, Item secondary, RecipeBookCategories category) {
            this(new ItemStack(primary), Optional.of(new ItemStack(secondary)), category);
        }
    }
}
