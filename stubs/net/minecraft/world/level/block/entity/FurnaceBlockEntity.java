// Stand-in for Minecraft's furnace, blast furnace and smoker block entities (one class, told apart by kind).
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.FurnaceMenu;
import net.minecraft.world.level.block.state.BlockState;

public class FurnaceBlockEntity extends AbstractFurnaceBlockEntity {
    private final FurnaceMenu.Kind kind;

    public FurnaceBlockEntity(BlockEntityType<?> type, FurnaceMenu.Kind kind, BlockPos pos, BlockState state) {
        super(type, pos, state);
        this.kind = kind;
    }

    @Override
    protected Component getDefaultName() { return Component.translatable("container." + kind.name()); }

    @Override
    protected AbstractContainerMenu createMenu(int containerId, Inventory inventory) {
        return new FurnaceMenu(kind, containerId, inventory, this, dataAccess);
    }
}
