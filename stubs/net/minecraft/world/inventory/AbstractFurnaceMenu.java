// Stand-in for Minecraft's AbstractFurnaceMenu: input, fuel and result slots, the player's inventory, and the burn/cook values.
package net.minecraft.world.inventory;

import net.minecraft.resources.ResourceKey;
import net.minecraft.util.Mth;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.AbstractCookingRecipe;
import net.minecraft.world.item.crafting.RecipePropertySet;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;

public abstract class AbstractFurnaceMenu extends AbstractContainerMenu {
    private final Container container;
    private final ContainerData data;
    private final Level level;
    private final RecipePropertySet acceptedInputs;
    private final RecipeBookType recipeBookType;

    protected AbstractFurnaceMenu(MenuType<?> menuType, RecipeType<? extends AbstractCookingRecipe> recipeType,
            ResourceKey<RecipePropertySet> inputs, RecipeBookType recipeBookType, int containerId, Inventory inventory,
            Container container, ContainerData data) {
        // No check that the container has 3 slots or the data 4 values, both of which Minecraft's
        // menu makes here.
        super(menuType, containerId);
        this.container = container;
        this.data = data;
        this.level = inventory.player.level();
        this.acceptedInputs = level.recipeAccess().propertySet(inputs);
        this.recipeBookType = recipeBookType;
        addSlot(new Slot(container, 0, 56, 17));
        // Takes fuel or a bucket, but unlike Minecraft's fuel slot it does not cap a bucket at one
        // per slot.
        addSlot(new Slot(container, 1, 56, 53) {
            @Override public boolean mayPlace(ItemStack stack) { return isFuel(stack) || stack.is(Items.BUCKET); }
        });
        // Only refuses placement; Minecraft's result slot also pays out the furnace's stored
        // experience on take.
        addSlot(new Slot(container, 2, 116, 35) {
            @Override public boolean mayPlace(ItemStack stack) { return false; }
        });
        addStandardInventorySlots(inventory, 8, 84);
        addDataSlots(data);
    }

    public RecipeBookType getRecipeBookType() { return recipeBookType; }

    protected boolean canSmelt(ItemStack stack) { return acceptedInputs.test(stack); }

    protected boolean isFuel(ItemStack stack) { return level.fuelValues().isFuel(stack); }

    public boolean isLit() { return data.get(0) > 0; }

    public float getLitProgress() {
        int duration = data.get(1) == 0 ? 200 : data.get(1);
        return Mth.clamp((float) data.get(0) / duration, 0.0F, 1.0F);
    }

    public float getBurnProgress() {
        int progress = data.get(2);
        int total = data.get(3);
        return total != 0 && progress != 0 ? Mth.clamp((float) progress / total, 0.0F, 1.0F) : 0.0F;
    }

    @Override
    public boolean stillValid(Player player) { return container.stillValid(player); }

    /** Shift-click: result to the player, smeltables to the input, fuels to the fuel slot, else between inventory and hotbar. */
    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        if (!slot.hasItem()) return ItemStack.EMPTY;
        ItemStack stack = slot.getItem();
        ItemStack original = stack.copy();
        boolean moved;
        if (index <= 2) moved = moveItemStackTo(stack, 3, 39, index == 2);
        else if (canSmelt(stack)) moved = moveItemStackTo(stack, 0, 1, false);
        else if (isFuel(stack)) moved = moveItemStackTo(stack, 1, 2, false);
        else moved = index < 30 ? moveItemStackTo(stack, 30, 39, false) : moveItemStackTo(stack, 3, 30, false);
        if (!moved) return ItemStack.EMPTY;
        if (stack.isEmpty()) slot.setByPlayer(ItemStack.EMPTY); else slot.setChanged();
        return original;
    }
}
