// Stand-in for Minecraft's Inventory: 36 main slots, 4 armour slots and the offhand (slot 40).
package net.minecraft.world.entity.player;

import net.minecraft.world.Containers;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;

public class Inventory extends SimpleContainer {
    public final Player player;

    public Inventory(Player player) {
        super(41);
        this.player = player;
    }

    /** Puts the stack into matching main slots, then empty ones; what is placed leaves the stack. */
    public boolean add(ItemStack stack) {
        // Only the 36 main slots are tried here; Minecraft tries the selected and offhand slots
        // first.
        for (int i = 0; i < 36 && !stack.isEmpty(); i++) {
            ItemStack existing = getItem(i);
            if (!existing.isEmpty() && ItemStack.isSameItemSameComponents(existing, stack)) {
                int n = Math.min(stack.getCount(), getMaxStackSize(existing) - existing.getCount());
                if (n > 0) {
                    existing.grow(n);
                    stack.shrink(n);
                }
            }
        }
        for (int i = 0; i < 36 && !stack.isEmpty(); i++) {
            if (getItem(i).isEmpty()) setItem(i, stack.split(getMaxStackSize(stack)));
        }
        return stack.isEmpty();
    }

    /** Gives the stack to the player, dropping at the player's feet what does not fit. */
    public void placeItemBackInInventory(ItemStack stack) {
        if (!add(stack)) Containers.dropItemStack(player.level(), player.position().x(), player.position().y(), player.position().z(), stack);
    }
}
