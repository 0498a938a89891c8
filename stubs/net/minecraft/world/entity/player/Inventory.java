// Stand-in for Minecraft's Inventory: 36 main slots, 4 armour slots and the offhand (slot 40).
package net.minecraft.world.entity.player;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.Containers;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    private final NonNullList<ItemStack> items = NonNullList.withSize(41, ItemStack.EMPTY);
    public final Player player;

    public Inventory(Player player) { this.player = player; }

    @Override public int getContainerSize() { return items.size(); }

    @Override public boolean isEmpty() { return items.stream().allMatch(ItemStack::isEmpty); }

    @Override public ItemStack getItem(int slot) { return items.get(slot); }

    @Override public ItemStack removeItem(int slot, int amount) { return ContainerHelper.removeItem(items, slot, amount); }

    @Override public ItemStack removeItemNoUpdate(int slot) { return ContainerHelper.takeItem(items, slot); }

    @Override public void setItem(int slot, ItemStack stack) { items.set(slot, stack); }

    @Override public void setChanged() { }

    @Override public boolean stillValid(Player player) { return true; }

    @Override public void clearContent() { items.replaceAll(stack -> ItemStack.EMPTY); }

    /** Puts the stack into matching main slots, then empty ones; what is placed leaves the stack. */
    public boolean add(ItemStack stack) {
        for (int i = 0; i < 36 && !stack.isEmpty(); i++) {
            ItemStack existing = items.get(i);
            if (!existing.isEmpty() && ItemStack.isSameItemSameComponents(existing, stack)) {
                int n = Math.min(stack.getCount(), getMaxStackSize(existing) - existing.getCount());
                if (n > 0) {
                    existing.grow(n);
                    stack.shrink(n);
                }
            }
        }
        for (int i = 0; i < 36 && !stack.isEmpty(); i++) {
            if (items.get(i).isEmpty()) items.set(i, stack.split(getMaxStackSize(stack)));
        }
        return stack.isEmpty();
    }

    /** Gives the stack to the player, dropping at the player's feet what does not fit. */
    public void placeItemBackInInventory(ItemStack stack) {
        if (!add(stack)) Containers.dropItemStack(player.level(), player.position().x(), player.position().y(), player.position().z(), stack);
    }
}
