/*
 * Brewing stand block whose block entity is the mod's evolving stand. It creates that entity for
 * each placed block and gives it a server-only ticker. On use it opens the entity's menu, with the
 * block position written into the open request so the client menu can find the same stand.
 */
package com.oblavan.machine;

import com.oblavan.registry.EFBlockEntities;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BrewingStandBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.Nullable;

/** The evolving brewing stand block. */
public class EvolvingBrewingStandBlock extends BrewingStandBlock {

    /**
     * simpleCodec rebuilds the block from its properties alone, which is all this constructor
     * takes.
     */
    public static final MapCodec<EvolvingBrewingStandBlock> CODEC = simpleCodec(EvolvingBrewingStandBlock::new);

    public EvolvingBrewingStandBlock(Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends BrewingStandBlock> codec() {
        return CODEC;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new EvolvingBrewingStandBlockEntity(pos, state);
    }

    @Override
    public <T extends BlockEntity> @Nullable BlockEntityTicker<T> getTicker(
            Level level, BlockState state, BlockEntityType<T> type) {
        // Clients get no ticker, and createTickerHelper yields one only when the requested type is
        // the registered evolving stand type, so serverTick runs only for that entity.
        return level.isClientSide()
                ? null
                : createTickerHelper(type, EFBlockEntities.BREWING_STAND.get(), EvolvingBrewingStandBlockEntity::serverTick);
    }

    /** Opens the stand's menu; the client factory reads the block position. */
    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // Only the server opens the menu, and only if the entity at the position is an evolving
        // stand; the client still returns SUCCESS without opening anything.
        if (!level.isClientSide() && level.getBlockEntity(pos) instanceof EvolvingBrewingStandBlockEntity stand) {
            player.openMenu(stand, buf -> buf.writeBlockPos(pos));
        }
        return InteractionResult.SUCCESS;
    }
}
