// Stand-in for EMI's EmiRecipeCategory: a tab of recipes, known by its id, named by its id's translation key and drawn as its icon.
package dev.emi.emi.api.recipe;

import dev.emi.emi.api.render.EmiRenderable;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public class EmiRecipeCategory implements EmiRenderable {
    private final Identifier id;
    private final EmiRenderable icon;

    public EmiRecipeCategory(Identifier id, EmiRenderable icon) {
        this.id = id;
        this.icon = icon;
    }

    public Identifier getId() { return id; }

    public Component getName() { return Component.translatable("emi.category." + id.getNamespace() + "." + id.getPath().replace('/', '.')); }

    @Override
    public void render(GuiGraphicsExtractor graphics, int x, int y, float delta) { icon.render(graphics, x, y, delta); }
}
