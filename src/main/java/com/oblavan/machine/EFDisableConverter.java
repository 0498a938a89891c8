/*
 * Turns a placed evolving cooking machine or brewing stand back into its vanilla block when its
 * machine family is switched off in the config. The old entity's saved tag is captured and its
 * items are moved into an array. The block state is then swapped, keeping the state properties
 * both blocks share. The new vanilla block entity is loaded from the tag before the items are put
 * back slot by slot. It also offers lookups that pick out the mod's four machine blocks and map
 * any block to a machine kind.
 */
package com.oblavan.machine;

import com.oblavan.EFConfig;
import com.oblavan.registry.EFBlocks;
import com.oblavan.tier.EFMachineKind;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.ProblemReporter;
import net.minecraft.world.Container;
import net.minecraft.world.Containers;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.BrewingStandBlock;
import net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BrewingStandBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.storage.TagValueInput;

/** When a machine family is switched off (via {@link EFConfig}), converts placed machines of that
 *  family back into their vanilla counterpart — keeping the inventory, the lit state, the facing,
 *  and the saved block-entity data. Drops excess stack contents if a potion stack exceeds the
 *  item's max stack size. */
public final class EFDisableConverter {
    private EFDisableConverter() {}

    /** If this machine's family is disabled, swaps the block back to vanilla and returns {@code true};
     *  otherwise returns {@code false} and leaves it untouched. Server-only. */
    public static boolean convertIfDisabled(ServerLevel level, BlockPos pos, EFIoHost machine) {
        // An enabled family is never converted, and a host that is neither of the two handled
        // types returns false even when its family is disabled.
        if (EFConfig.enabled(machine.kind())) return false;
        if (machine instanceof EvolvingMachineBlockEntity cooking) {
            convertCooking(level, pos, cooking);
            return true;
        }
        if (machine instanceof EvolvingBrewingStandBlockEntity brewing) {
            convertBrewing(level, pos, brewing);
            return true;
        }
        return false;
    }

    private static void convertCooking(ServerLevel level, BlockPos pos, EvolvingMachineBlockEntity machine) {
        HolderLookup.Provider regs = level.registryAccess();
        CompoundTag data = machine.saveWithoutMetadata(regs);
        // Each counter is copied under a second key, defaulting to 0 when the source key is
        // absent, for the vanilla furnace entity that loads this tag.
        data.putInt("lit_time_remaining", data.getIntOr("BurnTime", 0));
        data.putInt("cooking_time_spent", data.getIntOr("CookTime", 0));
        data.putInt("cooking_total_time", data.getIntOr("CookTimeTotal", 0));
        data.putInt("lit_total_time", data.getIntOr("LitDuration", 0));
        // The tag is taken before the container is emptied, so it still reflects the full
        // inventory. From here on, the stacks live only in the returned array until they are set
        // on the new entity.
        ItemStack[] items = copyAndClear(machine);
        machine.markConvertingToVanilla();
        BlockState oldState = machine.getBlockState();
        BlockState newState = machine.kind().vanillaBlock().defaultBlockState();
        // Facing and lit are carried over only when both the old and the new state define the
        // property; otherwise the new block keeps its default value.
        if (oldState.hasProperty(BlockStateProperties.HORIZONTAL_FACING) && newState.hasProperty(BlockStateProperties.HORIZONTAL_FACING))
            newState = newState.setValue(BlockStateProperties.HORIZONTAL_FACING, oldState.getValue(BlockStateProperties.HORIZONTAL_FACING));
        if (oldState.hasProperty(BlockStateProperties.LIT) && newState.hasProperty(BlockStateProperties.LIT))
            newState = newState.setValue(BlockStateProperties.LIT, oldState.getValue(BlockStateProperties.LIT));
        level.setBlock(pos, newState, Block.UPDATE_ALL);
        // setBlock puts a new block entity at the position; if it is not a vanilla furnace entity,
        // neither the tag nor the items are applied.
        BlockEntity created = level.getBlockEntity(pos);
        if (created instanceof AbstractFurnaceBlockEntity vanilla) {
            vanilla.loadWithComponents(TagValueInput.create(ProblemReporter.DISCARDING, regs, data));
            // Only as many slots as the smaller of the two containers holds are copied.
            for (int i = 0; i < Math.min(items.length, vanilla.getContainerSize()); i++) vanilla.setItem(i, items[i]);
        }
    }

    private static void convertBrewing(ServerLevel level, BlockPos pos, EvolvingBrewingStandBlockEntity machine) {
        HolderLookup.Provider regs = level.registryAccess();
        CompoundTag data = machine.saveWithoutMetadata(regs);
        ItemStack[] items = copyAndClear(machine);
        machine.markConvertingToVanilla();
        BlockState oldState = machine.getBlockState();
        BlockState newState = machine.kind().vanillaBlock().defaultBlockState();
        for (int i = 0; i < BrewingStandBlock.HAS_BOTTLE.length; i++)
            if (oldState.hasProperty(BrewingStandBlock.HAS_BOTTLE[i]))
                newState = newState.setValue(BrewingStandBlock.HAS_BOTTLE[i], oldState.getValue(BrewingStandBlock.HAS_BOTTLE[i]));
        level.setBlock(pos, newState, Block.UPDATE_ALL);
        BlockEntity created = level.getBlockEntity(pos);
        if (created instanceof BrewingStandBlockEntity vanilla) {
            vanilla.loadWithComponents(TagValueInput.create(ProblemReporter.DISCARDING, regs, data));
            for (int i = 0; i < Math.min(items.length, vanilla.getContainerSize()); i++) {
                ItemStack item = items[i];
                // The first three slots are potion slots; spill anything beyond the item's max stack size.
                if (i < 3 && item.getCount() > item.getMaxStackSize()) {
                    int excess = item.getCount() - item.getMaxStackSize();
                    item.setCount(item.getMaxStackSize());
                    while (excess > 0) {
                        // Math.max keeps each piece at least 1, so every pass shrinks excess and
                        // the loop ends.
                        int piece = Math.min(excess, Math.max(1, item.getMaxStackSize()));
                        Containers.dropItemStack(level, pos.getX(), pos.getY(), pos.getZ(), item.copyWithCount(piece));
                        excess -= piece;
                    }
                }
                vanilla.setItem(i, item);
            }
        }
    }

    private static ItemStack[] copyAndClear(Container c) {
        ItemStack[] out = new ItemStack[c.getContainerSize()];
        for (int i = 0; i < c.getContainerSize(); i++) {
            // Each stack is copied before its slot is cleared, so the array holds independent
            // stacks.
            out[i] = c.getItem(i).copy();
            c.setItem(i, ItemStack.EMPTY);
        }
        return out;
    }

    public static boolean isOurMachine(Block block) {
        // Compares against the four registered blocks by identity, so a vanilla block gives false.
        return block == EFBlocks.FURNACE.get() || block == EFBlocks.BLAST_FURNACE.get()
            || block == EFBlocks.SMOKER.get() || block == EFBlocks.BREWING_STAND.get();
    }

    public static EFMachineKind kindOf(Block block) {
        // The mod's own blocks report their kind directly; every other block is resolved through
        // the vanilla mapping.
        if (block instanceof EvolvingMachineBlock machine) return machine.kind();
        if (block instanceof EvolvingBrewingStandBlock) return EFMachineKind.BREWING_STAND;
        return EFMachineKind.fromVanilla(block);
    }
}
