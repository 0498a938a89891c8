// Stand-in for EMI's EmiStack: one item stack as EMI shows it, drawn as that item.
package dev.emi.emi.api.stack;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.world.item.ItemStack;

public final class EmiStack implements EmiIngredient {
    private final ItemStack stack;

    private EmiStack(ItemStack stack) { this.stack = stack; }

    public static EmiStack of(ItemStack stack) { return new EmiStack(stack.copy()); }

    public ItemStack getItemStack() { return stack.copy(); }

    @Override
    public void render(GuiGraphicsExtractor graphics, int x, int y, float delta) { graphics.item(stack, x, y); }
}
