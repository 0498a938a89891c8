// Stand-in for Minecraft's BrewingStandBlockEntity: a vanilla brewing stand's slots and brew/fuel state (held and saved; vanilla brewing is not played here).
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.network.chat.Component;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.BrewingStandMenu;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * No slot rules are overridden, unlike Minecraft's brewing stand, which admits only bottles,
 * ingredients and blaze powder in the slots where each belongs.
 */
public class BrewingStandBlockEntity extends BaseContainerBlockEntity {
    private NonNullList<ItemStack> items = NonNullList.withSize(5, ItemStack.EMPTY);
    private final SimpleContainerData dataAccess = new SimpleContainerData(2);

    public BrewingStandBlockEntity(BlockPos pos, BlockState state) { super(BlockEntityType.BREWING_STAND, pos, state); }

    @Override
    public int getContainerSize() { return items.size(); }

    @Override
    protected NonNullList<ItemStack> getItems() { return items; }

    @Override
    protected void setItems(NonNullList<ItemStack> items) { this.items = items; }

    @Override
    protected Component getDefaultName() { return Component.translatable("container.brewing"); }

    @Override
    protected AbstractContainerMenu createMenu(int containerId, Inventory inventory) {
        return new BrewingStandMenu(containerId, inventory, this, dataAccess);
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        items = NonNullList.withSize(getContainerSize(), ItemStack.EMPTY);
        ContainerHelper.loadAllItems(input, items);
        dataAccess.set(0, input.getIntOr("BrewTime", 0));
        dataAccess.set(1, input.getIntOr("Fuel", 0));
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        // BrewTime and Fuel go out as ints, where Minecraft's brewing stand stores them as a short
        // and a byte.
        output.putInt("BrewTime", dataAccess.get(0));
        output.putInt("Fuel", dataAccess.get(1));
        ContainerHelper.saveAllItems(output, items);
    }
}
