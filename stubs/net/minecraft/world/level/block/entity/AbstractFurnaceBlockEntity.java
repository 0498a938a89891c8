// Stand-in for Minecraft's AbstractFurnaceBlockEntity: a vanilla furnace's slots and burn/cook state (it holds and saves them; vanilla cooking is not played here).
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * No setItem override here, so a new input keeps cookingProgress, whereas Minecraft's furnace
 * restarts cooking when a different input goes in.
 */
public abstract class AbstractFurnaceBlockEntity extends BaseContainerBlockEntity {
    protected NonNullList<ItemStack> items = NonNullList.withSize(3, ItemStack.EMPTY);
    int litTime;
    int litDuration;
    int cookingProgress;
    int cookingTotalTime;
    protected final ContainerData dataAccess = new ContainerData() {
        @Override
        public int get(int index) {
            return switch (index) {
                case 0 -> litTime; case 1 -> litDuration; case 2 -> cookingProgress; case 3 -> cookingTotalTime; default -> 0;
            };
        }

        @Override
        public void set(int index, int value) {
            switch (index) {
                case 0 -> litTime = value; case 1 -> litDuration = value; case 2 -> cookingProgress = value; case 3 -> cookingTotalTime = value;
                default -> { }
            }
        }

        @Override
        public int getCount() { return 4; }
    };

    protected AbstractFurnaceBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) { super(type, pos, state); }

    @Override
    public int getContainerSize() { return items.size(); }

    @Override
    protected NonNullList<ItemStack> getItems() { return items; }

    @Override
    protected void setItems(NonNullList<ItemStack> items) { this.items = items; }

    @Override
    protected void loadAdditional(ValueInput input) {
        items = NonNullList.withSize(getContainerSize(), ItemStack.EMPTY);
        ContainerHelper.loadAllItems(input, items);
        litTime = input.getIntOr("lit_time_remaining", 0);
        cookingProgress = input.getIntOr("cooking_time_spent", 0);
        cookingTotalTime = input.getIntOr("cooking_total_time", 0);
        litDuration = input.getIntOr("lit_total_time", 0);
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        // No used-recipe counts are saved, unlike Minecraft's furnace, which writes them alongside
        // these values for the experience it pays out.
        output.putInt("lit_time_remaining", litTime);
        output.putInt("cooking_time_spent", cookingProgress);
        output.putInt("cooking_total_time", cookingTotalTime);
        output.putInt("lit_total_time", litDuration);
        ContainerHelper.saveAllItems(output, items);
    }
}
