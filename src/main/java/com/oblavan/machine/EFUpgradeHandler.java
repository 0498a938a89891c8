/*
 * Performs machine upgrades and energy-module changes on the server, and offers client-side checks
 * for the UI. tryUpgrade checks the player's range, finds the kind and level (an EFIoHost for
 * evolved machines, or level 0 for vanilla furnaces and brewing stands), and requires an enabled
 * kind and a next tier. Unless the player is creative it then checks cooks, experience and items,
 * pays, and applies the upgrade. A vanilla block is replaced by the evolving block with its state
 * and contents carried over, and menus open on that position are closed. tryInstallModule follows
 * the same check-pay-apply order for modules, and the client methods repeat the checks on client
 * tier data.
 */
package com.oblavan.machine;

import com.oblavan.EFConfig;
import com.oblavan.registry.EFBlocks;
import com.oblavan.tier.EFMachineKind;
import com.oblavan.tier.EFMachineTier;
import com.oblavan.tier.EFTierManager;
import com.oblavan.tier.EFUpgradeCost;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.AbstractFurnaceMenu;
import net.minecraft.world.inventory.BrewingStandMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.BrewingStandBlock;
import net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BrewingStandBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

public final class EFUpgradeHandler {
    private EFUpgradeHandler() {
    }

    /** Evolves the loaded machine in {@code pos} to the next tier, server-side. */
    public static boolean tryUpgrade(ServerPlayer player, BlockPos pos) {
        ServerLevel level = player.level();
        // The distance is squared, so 64.0 means 8 blocks from the block's center.
        if (!level.isLoaded(pos) || player.distanceToSqr(pos.getCenter()) > 64.0D) {
            return false;
        }
        BlockState state = level.getBlockState(pos);
        BlockEntity blockEntity = level.getBlockEntity(pos);

        EFMachineKind kind;
        int currentLevel;
        if (blockEntity instanceof EFIoHost machine) {
            kind = machine.kind();
            currentLevel = machine.machineLevel();
        } else if (blockEntity instanceof AbstractFurnaceBlockEntity) {
            // fromVanilla may return no kind for a furnace block; the null check below rejects
            // that case.
            kind = EFMachineKind.fromVanilla(state.getBlock());
            currentLevel = 0;
        } else if (blockEntity instanceof BrewingStandBlockEntity) {
            kind = EFMachineKind.BREWING_STAND;
            currentLevel = 0;
        } else {
            return false;
        }

        if (kind == null || !EFConfig.enabled(kind)) {
            return false;
        }
        EFMachineTier next = EFTierManager.next(kind, currentLevel).orElse(null);
        if (next == null) {
            return false;
        }

        boolean creative = player.getAbilities().instabuild;
        if (!creative) {
            // The cook requirement applies only to already evolved machines; a vanilla block at
            // level 0 needs only experience and items.
            if (currentLevel > 0 && blockEntity instanceof EFIoHost machine && machine.cooks() < next.requiredCooks()) {
                return false;
            }
            if (!EFPlayerCosts.canAffordXp(player, next.upgradeCost().experienceLevels())) {
                return false;
            }
            if (!EFPlayerCosts.canAffordItems(player, next.upgradeCost().items())) {
                return false;
            }
        }

        // pay itself skips creative players, so no extra branch is needed here.
        EFPlayerCosts.pay(player, next.upgradeCost().items(), next.upgradeCost().experienceLevels());

        if (blockEntity instanceof EFIoHost machine) {
            machine.setMachineLevel(next.level());
        } else if (blockEntity instanceof AbstractFurnaceBlockEntity furnace) {
            // Conversion replaces the block, so from here on blockEntity refers to the removed
            // vanilla entity.
            convertVanillaFurnace(level, pos, state, furnace, kind, next.level(), player.registryAccess());
        } else if (blockEntity instanceof BrewingStandBlockEntity brewing) {
            convertVanillaBrewing(level, pos, state, brewing, next.level(), player.registryAccess());
        }

        // Menus on this position are closed so no player keeps a menu bound to the old block
        // entity or the old tier's layout.
        closeViewers(level, pos);
        level.playSound(null, pos, SoundEvents.PLAYER_LEVELUP, SoundSource.BLOCKS, 0.8F, 1.15F);
        return true;
    }

    /** Client-side check mirroring {@link #tryUpgrade}; the server decides. */
    public static boolean canUpgradeClient(Player player, EFMachineKind kind, int currentLevel, int cooks) {
        if (!EFConfig.enabled(kind)) {
            return false;
        }
        // Unlike the tooltips, this uses only client tier data with no server fallback.
        EFMachineTier next = EFTierManager.nextClient(kind, currentLevel).orElse(null);
        if (next == null) {
            return false;
        }
        if (player.getAbilities().instabuild) {
            return true;
        }
        // The order of checks matches tryUpgrade, so the UI and the server reject the same cases.
        if (currentLevel > 0 && cooks < next.requiredCooks()) {
            return false;
        }
        if (!EFPlayerCosts.canAffordXp(player, next.upgradeCost().experienceLevels())) {
            return false;
        }
        return EFPlayerCosts.canAffordItems(player, next.upgradeCost().items());
    }

    /**
     * Installs (or replaces) a machine's energy module, server-side. Replacing an
     * installed module requires sneaking.
     */
    public static boolean tryInstallModule(ServerPlayer player, BlockPos pos, EFEnergyModule module, boolean shift) {
        ServerLevel level = player.level();
        if (!level.isLoaded(pos) || player.distanceToSqr(pos.getCenter()) > 64.0D) {
            return false;
        }
        if (!(level.getBlockEntity(pos) instanceof EvolvingMachineBlockEntity machine)) {
            return false;
        }

        // Choosing NONE while sneaking removes the installed module, with no cost and no refund;
        // without sneaking, or with nothing installed, nothing happens.
        if (!module.installed()) {
            // Sneaking with no module removes the installed one.
            if (!shift || !machine.energyModule().installed()) {
                return false;
            }
            machine.setEnergyModule(EFEnergyModule.NONE);
            level.playSound(null, pos, SoundEvents.PLAYER_LEVELUP, SoundSource.BLOCKS, 0.4F, 0.6F);
            return true;
        }
        if (!EFConfig.moduleAvailable(machine.kind(), module)) {
            return false;
        }
        // Installing the module that is already present is rejected, so the player is never
        // charged for it twice.
        if (machine.energyModule() == module) {
            return false;
        }
        // Replacing a different installed module requires sneaking.
        if (machine.energyModule().installed() && !shift) {
            return false;
        }

        // The cost is per module and comes from the server tier list for this machine's kind, not
        // from the machine's level.
        EFUpgradeCost cost = EFTierManager.list(machine.kind()).moduleCost(module);
        if (!player.getAbilities().instabuild) {
            if (!EFPlayerCosts.canAffordXp(player, cost.experienceLevels())) {
                return false;
            }
            if (!EFPlayerCosts.canAffordItems(player, cost.items())) {
                return false;
            }
        }
        EFPlayerCosts.pay(player, cost.items(), cost.experienceLevels());

        // Slots are ejected with the new module while the old one is still set, and only then is
        // the module switched.
        machine.ejectUnusedSlots(player, module);
        machine.setEnergyModule(module);
        level.playSound(null, pos, SoundEvents.PLAYER_LEVELUP, SoundSource.BLOCKS, 0.6F, 1.4F);
        return true;
    }

    public static boolean canInstallModuleClient(Player player, EFMachineKind kind, EFEnergyModule current, EFEnergyModule target) {
        // This check also requires the kind to be enabled, and it reads costs from the client tier
        // list.
        if (!target.installed() || current == target || !EFConfig.enabled(kind) || !EFConfig.moduleAvailable(kind, target)) {
            return false;
        }
        if (player.getAbilities().instabuild) {
            return true;
        }
        EFUpgradeCost cost = EFTierManager.listClient(kind).moduleCost(target);
        if (!EFPlayerCosts.canAffordXp(player, cost.experienceLevels())) {
            return false;
        }
        return EFPlayerCosts.canAffordItems(player, cost.items());
    }

    private static void convertVanillaFurnace(ServerLevel level, BlockPos pos, BlockState oldState,
            AbstractFurnaceBlockEntity vanilla, EFMachineKind kind, int newLevel, HolderLookup.Provider registries) {
        // The vanilla data is saved first, then each slot is copied and emptied before the block
        // is replaced; the copies go to the new block entity, so the items exist only there.
        CompoundTag tag = vanilla.saveWithoutMetadata(registries);
        ItemStack[] stacks = copyAndClear(vanilla);

        Block evolving = EFBlocks.block(kind);
        // Facing and lit state are carried over, so the new block faces the same way and stays lit
        // if it was burning.
        BlockState newState = evolving.defaultBlockState()
                .setValue(BlockStateProperties.HORIZONTAL_FACING, oldState.getValue(BlockStateProperties.HORIZONTAL_FACING))
                .setValue(BlockStateProperties.LIT, oldState.getValue(BlockStateProperties.LIT));
        level.setBlock(pos, newState, Block.UPDATE_ALL);

        // If the new block entity is not the expected type, the saved data and items are not
        // loaded into it.
        if (level.getBlockEntity(pos) instanceof EvolvingMachineBlockEntity machine) {
            machine.loadVanillaData(tag, stacks, newLevel, registries);
        }
    }

    private static void convertVanillaBrewing(ServerLevel level, BlockPos pos, BlockState oldState,
            BrewingStandBlockEntity vanilla, int newLevel, HolderLookup.Provider registries) {
        CompoundTag tag = vanilla.saveWithoutMetadata(registries);
        ItemStack[] stacks = copyAndClear(vanilla);

        BlockState newState = EFBlocks.BREWING_STAND.get().defaultBlockState();
        // Only the bottle properties that the old state actually has are copied; the rest keep
        // their defaults.
        for (int i = 0; i < BrewingStandBlock.HAS_BOTTLE.length; i++) {
            if (oldState.hasProperty(BrewingStandBlock.HAS_BOTTLE[i])) {
                newState = newState.setValue(BrewingStandBlock.HAS_BOTTLE[i], oldState.getValue(BrewingStandBlock.HAS_BOTTLE[i]));
            }
        }
        level.setBlock(pos, newState, Block.UPDATE_ALL);

        if (level.getBlockEntity(pos) instanceof EvolvingBrewingStandBlockEntity machine) {
            machine.loadVanillaData(tag, stacks, newLevel, registries);
        }
    }

    /**
     * The array has one entry per slot, in slot order, so an index in it matches the old
     * container's slot index.
     */
    private static ItemStack[] copyAndClear(Container container) {
        ItemStack[] stacks = new ItemStack[container.getContainerSize()];
        for (int i = 0; i < container.getContainerSize(); i++) {
            stacks[i] = container.getItem(i).copy();
            container.setItem(i, ItemStack.EMPTY);
        }
        return stacks;
    }

    private static void closeViewers(ServerLevel level, BlockPos pos) {
        List<ServerPlayer> players = level.getServer().getPlayerList().getPlayers();
        for (ServerPlayer player : players) {
            AbstractContainerMenu menu = player.containerMenu;
            // Players in another level are skipped, since the same position in another dimension
            // is a different block.
            if (player.level() != level) {
                continue;
            }
            if (menu instanceof EvolvingMachineMenu evolving && pos.equals(evolving.blockPos())) {
                player.closeContainer();
            } else if (menu instanceof EvolvingBrewingStandMenu brewing && pos.equals(brewing.blockPos())) {
                player.closeContainer();
            } else if (menu instanceof AbstractFurnaceMenu && views(menu, pos)) {
                player.closeContainer();
            } else if (menu instanceof BrewingStandMenu && views(menu, pos)) {
                player.closeContainer();
            }
        }
    }

    private static boolean views(AbstractContainerMenu menu, BlockPos pos) {
        // The menu counts as viewing pos only when slot 0's container is the block entity at that
        // position.
        if (menu.getSlot(0).container instanceof BlockEntity blockEntity) {
            return pos.equals(blockEntity.getBlockPos());
        }
        return false;
    }
}
