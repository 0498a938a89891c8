/*
 * One block class serves each furnace-like kind, and the kind given at construction is passed to
 * every block entity it creates. All those entities share the single MACHINE entity type and tick
 * only on the server. Using the block opens the entity's menu with the block position written into
 * the request.
 */
package com.oblavan.machine;

import com.oblavan.registry.EFBlockEntities;
import com.oblavan.tier.EFMachineKind;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.AbstractFurnaceBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/** The evolving furnace, blast furnace and smoker block, one per {@link EFMachineKind}. */
public class EvolvingMachineBlock extends AbstractFurnaceBlock {

    private final EFMachineKind kind;
    private final MapCodec<EvolvingMachineBlock> codec;

    public EvolvingMachineBlock(Properties properties, EFMachineKind kind) {
        super(properties);
        this.kind = kind;
        // simpleCodec supplies only properties, so the lambda captures this block's kind; without
        // it a decoded block could not tell whether it is a furnace, blast furnace or smoker.
        this.codec = simpleCodec(props -> new EvolvingMachineBlock(props, kind));
    }

    public EFMachineKind kind() {
        return kind;
    }

    @Override
    protected MapCodec<? extends AbstractFurnaceBlock> codec() {
        return codec;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new EvolvingMachineBlockEntity(kind, pos, state);
    }

    @Override
    public <T extends BlockEntity> @Nullable BlockEntityTicker<T> getTicker(
            Level level, BlockState state, BlockEntityType<T> type) {
        // The same filtering as the brewing stand applies: null on the client, and a ticker only
        // when the type matches MACHINE.
        return level.isClientSide()
                ? null
                : createTickerHelper(type, EFBlockEntities.MACHINE.get(), EvolvingMachineBlockEntity::serverTick);
    }

    /** Opens the machine's menu; the client factory reads the block position. */
    @Override
    protected void openContainer(Level level, BlockPos pos, Player player) {
        // Nothing opens if the entity at the position is not an evolving machine.
        if (level.getBlockEntity(pos) instanceof EvolvingMachineBlockEntity machine) {
            player.openMenu(machine, buf -> buf.writeBlockPos(pos));
        }
    }
}
