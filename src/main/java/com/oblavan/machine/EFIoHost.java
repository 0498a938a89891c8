package com.oblavan.machine;

import com.oblavan.tier.EFMachineKind;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/** The slice of an evolving machine that I/O-role logic needs, implemented by both the cooking
 *  machine ({@link EvolvingMachineBlockEntity}) and the brewing stand
 *  ({@link EvolvingBrewingStandBlockEntity}). The I/O logic itself is shared via composition
 *  ({@link EFMachineIo}) plus this view. */
public interface EFIoHost {
    EFMachineKind kind();

    int machineLevel();

    int cooks();

    void setMachineLevel(int level);

    /**
     * Hosts that don't override this report no energy module.
     */
    default EFEnergyModule energyModule() { return EFEnergyModule.NONE; }

    /**
     * The role map that this host's sided I/O reads.
     */
    EFMachineIo io();

    // Block-entity plumbing the I/O logic reads — identical names on both entities.
    BlockPos getBlockPos();
    BlockState getBlockState();
    Level getLevel();
    void setChanged();
}
