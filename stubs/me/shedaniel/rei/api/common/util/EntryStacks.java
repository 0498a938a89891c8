// Stand-in for REI's EntryStacks: wraps an item stack as an entry stack, drawn as the item centred in its bounds.
package me.shedaniel.rei.api.common.util;

import me.shedaniel.math.Rectangle;
import me.shedaniel.rei.api.client.gui.compat.GuiGraphics;
import me.shedaniel.rei.api.common.entry.EntryStack;

import net.minecraft.world.item.ItemStack;

public final class EntryStacks {
    public static EntryStack<ItemStack> of(ItemStack stack) { return new Item(stack); }

    private record Item(ItemStack getValue) implements EntryStack<ItemStack> {
        @Override
        public void render(GuiGraphics graphics, Rectangle bounds, int mouseX, int mouseY, float delta) {
            graphics.item(getValue, bounds.getCenterX() - 8, bounds.getCenterY() - 8);
        }
    }
}
