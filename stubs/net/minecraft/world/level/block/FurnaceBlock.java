// Stand-in for Minecraft's furnace, blast furnace and smoker blocks (one class, told apart by block entity type).
package net.minecraft.world.level.block;

import com.mojang.serialization.MapCodec;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class FurnaceBlock extends AbstractFurnaceBlock {
    private final Supplier<BlockEntityType<?>> type;

    public FurnaceBlock(Properties properties, Supplier<BlockEntityType<?>> type) {
        super(properties);
        this.type = type;
    }

    @Override
    protected MapCodec<FurnaceBlock> codec() { return simpleCodec(p -> new FurnaceBlock(p, type)); }

    /**
     * No ticker is overridden, so these blocks never cook in Level.tick, unlike Minecraft's
     * furnaces, which tick on the server.
     */
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) { return type.get().create(pos, state); }

    @Override
    protected void openContainer(Level level, BlockPos pos, Player player) {
        if (level.getBlockEntity(pos) instanceof MenuProvider provider) player.openMenu(provider);
    }
}
