package com.oblavan.machine;

import com.oblavan.registry.EFMenus;
import com.oblavan.tier.EFMachineKind;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractFurnaceMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * Furnace-style menu for the evolving machines, driven by {@link EFMachineKind}.
 *
 * <p>The recipe type, recipe inputs and recipe book type come from the kind.
 * Data slots 6-9 carry the stored energy and the energy capacity as 15-bit
 * halves, and slot 10 the installed {@link EFEnergyModule}.
 */
public class EvolvingMachineMenu extends AbstractFurnaceMenu {

    private final EFMachineKind kind;
    private final BlockPos blockPos;
    private final Inventory playerInventory;
    private final ContainerData data;

    public EvolvingMachineMenu(
            int containerId, Inventory inventory, EvolvingMachineBlockEntity machine, ContainerData data, EFMachineKind kind) {
        // The machine is passed as the furnace container, and data as its synced values, so the
        // furnace slots and data slots come from the superclass.
        super(EFMenus.MACHINE.get(), kind.recipeType(), kind.recipeInputs(), kind.recipeBookType(), containerId,
                inventory, machine, data);
        this.kind = kind;
        this.blockPos = machine.getBlockPos();
        this.playerInventory = inventory;
        this.data = data;
    }

    /** Client-side menu factory. */
    public EvolvingMachineMenu(int containerId, Inventory inventory, FriendlyByteBuf buffer) {
        this(containerId, inventory, buffer.readBlockPos());
    }

    /** Builds the menu for the machine at the given position. */
    public EvolvingMachineMenu(int containerId, Inventory inventory, BlockPos pos) {
        this(
                containerId,
                inventory,
                resolve(inventory, pos),
                dataOf(inventory, pos),
                kindOf(inventory, pos));
    }

    public EFMachineKind kind() {
        return kind;
    }

    public BlockPos blockPos() {
        return blockPos;
    }

    public int machineLevel() {
        // Reads the block entity directly instead of synced data. If the block entity is gone, the
        // level falls back to 1.
        return playerInventory.player.level().getBlockEntity(blockPos) instanceof EvolvingMachineBlockEntity m
                ? m.machineLevel() : 1;
    }

    /**
     * Also read from the block entity directly; falls back to 0 when none is present.
     */
    public int cooks() {
        return playerInventory.player.level().getBlockEntity(blockPos) instanceof EvolvingMachineBlockEntity m
                ? m.cooks() : 0;
    }

    /** Stored energy; mirrors the block entity's synced slots. */
    public int energyStored() {
        return unpack(data.get(EvolvingMachineBlockEntity.DATA_ENERGY_LOW), data.get(EvolvingMachineBlockEntity.DATA_ENERGY_HIGH));
    }

    /** The energy capacity, as synced from the block entity. */
    public int energyCapacity() {
        return unpack(data.get(EvolvingMachineBlockEntity.DATA_CAPACITY_LOW), data.get(EvolvingMachineBlockEntity.DATA_CAPACITY_HIGH));
    }

    /** The installed energy module, as synced from the block entity. */
    public EFEnergyModule energyModule() {
        int ordinal = data.get(EvolvingMachineBlockEntity.DATA_MODULE);
        EFEnergyModule[] values = EFEnergyModule.values();
        // An ordinal outside the enum, whether from bad or unsynced data, reads as NONE instead of
        // throwing.
        return ordinal >= 0 && ordinal < values.length ? values[ordinal] : EFEnergyModule.NONE;
    }

    /** A generator whose energy storage is full shows no flame. */
    @Override
    public boolean isLit() {
        if (energyModule() == EFEnergyModule.GENERATOR) {
            int capacity = energyCapacity();
            // A capacity of 0 never counts as full, so a generator without storage keeps the
            // normal lit state.
            if (capacity > 0 && energyStored() >= capacity) {
                return false;
            }
        }
        return super.isLit();
    }

    /** A generator never smelts, so no item counts as smeltable input. */
    @Override
    protected boolean canSmelt(ItemStack stack) {
        if (energyModule() == EFEnergyModule.GENERATOR) {
            return false;
        }
        return super.canSmelt(stack);
    }

    /** An electric machine has no fuel logic, so no item counts as fuel. */
    @Override
    protected boolean isFuel(ItemStack stack) {
        // For non-electric modules, the normal furnace fuel check still decides.
        return energyModule() != EFEnergyModule.ELECTRIC && super.isFuel(stack);
    }

    // Joins two synced 15-bit halves into one value.
    private static int unpack(int low, int high) {
        // Each half keeps 15 bits, so it stays within a non-negative short. For example, 100000 is
        // high 3 (98304) plus low 1696, and the largest value is 2^30 - 1.
        return (low & 0x7fff) | ((high & 0x7fff) << 15);
    }

    private static EvolvingMachineBlockEntity resolve(Inventory inventory, BlockPos pos) {
        BlockEntity be = inventory.player.level().getBlockEntity(pos);
        if (be instanceof EvolvingMachineBlockEntity machine) {
            return machine;
        }
        throw new IllegalStateException("Missing evolving machine at " + pos);
    }

    private static ContainerData dataOf(Inventory inventory, BlockPos pos) {
        BlockEntity be = inventory.player.level().getBlockEntity(pos);
        if (be instanceof EvolvingMachineBlockEntity machine) {
            return machine.dataAccess();
        }
        return new SimpleContainerData(EvolvingMachineBlockEntity.DATA_COUNT);
    }

    private static EFMachineKind kindOf(Inventory inventory, BlockPos pos) {
        BlockEntity be = inventory.player.level().getBlockEntity(pos);
        if (be instanceof EvolvingMachineBlockEntity machine) {
            return machine.kind();
        }
        // When no machine is present, the kind falls back to the plain furnace.
        return EFMachineKind.FURNACE;
    }
}
