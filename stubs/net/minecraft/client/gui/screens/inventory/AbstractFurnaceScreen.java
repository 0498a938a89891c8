// Stand-in for Minecraft's AbstractFurnaceScreen: the furnace image with flame and arrow progress, and the recipe book
// (toggled by a 20x18 image button) with the kind's tabs.
package net.minecraft.client.gui.screens.inventory;

import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.ImageButton;
import net.minecraft.client.gui.screens.recipebook.RecipeBookComponent;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractFurnaceMenu;

public abstract class AbstractFurnaceScreen<T extends AbstractFurnaceMenu> extends AbstractContainerScreen<T> {
    private final Component recipeFilterName;
    private final Identifier texture;
    private final Identifier litProgressSprite;
    private final Identifier burnProgressSprite;
    private final RecipeBookComponent recipeBookComponent;

    public AbstractFurnaceScreen(T menu, Inventory inventory, Component title, Component recipeFilterName, Identifier texture,
            Identifier litProgressSprite, Identifier burnProgressSprite, List<RecipeBookComponent.TabInfo> tabs) {
        super(menu, inventory, title);
        this.recipeFilterName = recipeFilterName;
        this.texture = texture;
        this.litProgressSprite = litProgressSprite;
        this.burnProgressSprite = burnProgressSprite;
        this.recipeBookComponent = new RecipeBookComponent(menu.getRecipeBookType(), tabs);
    }

    @Override
    protected void init() {
        super.init();
        addRenderableWidget(new ImageButton(leftPos + 20, height / 2 - 49, 20, 18, RecipeBookComponent.RECIPE_BUTTON_SPRITES, button -> {
            // Only flips the book's open flag; in Minecraft, opening the book also shifts the
            // screen's left edge and moves this button, but here leftPos stays where init set it.
            recipeBookComponent.toggleVisibility();
            onRecipeBookButtonClick();
        }));
    }

    protected void onRecipeBookButtonClick() {
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
        if (recipeBookComponent.isVisible()) {
            recipeBookComponent.extractRenderState(graphics, font, recipeFilterName, Math.max(0, leftPos - 150), topPos);
        }
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        super.extractBackground(graphics, mouseX, mouseY, partialTick);
        graphics.blit(RenderPipelines.GUI_TEXTURED, texture, leftPos, topPos, 0, 0, imageWidth, imageHeight, 256, 256);
        if (menu.isLit()) {
            int flame = Mth.ceil(menu.getLitProgress() * 13.0F) + 1;
            graphics.blitSprite(RenderPipelines.GUI_TEXTURED, litProgressSprite, 14, 14, 0, 14 - flame, leftPos + 56, topPos + 50 - flame, 14, flame);
        }
        int arrow = Mth.ceil(menu.getBurnProgress() * 24.0F);
        graphics.blitSprite(RenderPipelines.GUI_TEXTURED, burnProgressSprite, 24, 16, 0, 0, leftPos + 79, topPos + 34, arrow, 16);
    }
}
