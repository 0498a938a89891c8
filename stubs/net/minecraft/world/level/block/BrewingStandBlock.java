// Stand-in for Minecraft's BrewingStandBlock: three bottle properties and the brewing stand's container.
package net.minecraft.world.level.block;

import com.mojang.serialization.MapCodec;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BrewingStandBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.BlockHitResult;

public class BrewingStandBlock extends BaseEntityBlock {
    @SuppressWarnings("unchecked")
    public static final Property<Boolean>[] HAS_BOTTLE = new Property[] {
            BlockStateProperties.HAS_BOTTLE_0, BlockStateProperties.HAS_BOTTLE_1, BlockStateProperties.HAS_BOTTLE_2};
    public static final MapCodec<BrewingStandBlock> CODEC = simpleCodec(BrewingStandBlock::new);

    public BrewingStandBlock(Properties properties) { super(properties); }

    @Override
    protected MapCodec<? extends BrewingStandBlock> codec() { return CODEC; }

    @Override
    protected void createBlockStateDefinition(List<Property<?>> definition) { definition.addAll(List.of(HAS_BOTTLE)); }

    /**
     * No ticker is overridden, so Level.tick never brews here, unlike Minecraft, whose brewing
     * stand ticks on the server.
     */
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) { return new BrewingStandBlockEntity(pos, state); }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // Opens the menu but awards no interaction statistic, which Minecraft's brewing stand
        // does.
        if (!level.isClientSide() && level.getBlockEntity(pos) instanceof MenuProvider provider) player.openMenu(provider);
        return InteractionResult.SUCCESS;
    }
}
