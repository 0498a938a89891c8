// Stand-in for Minecraft's BlockEntityType: makes a block entity for its blocks.
package net.minecraft.world.level.block.entity;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.inventory.FurnaceMenu;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public final class BlockEntityType<T extends BlockEntity> {
    /**
     * All three furnace types build one FurnaceBlockEntity told apart by a menu kind, where
     * Minecraft has separate furnace, blast furnace and smoker block entity classes.
     */
    public static final BlockEntityType<FurnaceBlockEntity> FURNACE = register("furnace",
            (pos, state) -> new FurnaceBlockEntity(BlockEntityType.FURNACE, FurnaceMenu.Kind.FURNACE, pos, state), Blocks.FURNACE);
    public static final BlockEntityType<FurnaceBlockEntity> BLAST_FURNACE = register("blast_furnace",
            (pos, state) -> new FurnaceBlockEntity(BlockEntityType.BLAST_FURNACE, FurnaceMenu.Kind.BLAST_FURNACE, pos, state), Blocks.BLAST_FURNACE);
    public static final BlockEntityType<FurnaceBlockEntity> SMOKER = register("smoker",
            (pos, state) -> new FurnaceBlockEntity(BlockEntityType.SMOKER, FurnaceMenu.Kind.SMOKER, pos, state), Blocks.SMOKER);
    public static final BlockEntityType<BrewingStandBlockEntity> BREWING_STAND = register("brewing_stand",
            BrewingStandBlockEntity::new, Blocks.BREWING_STAND);

    private final BlockEntitySupplier<? extends T> factory;
    private final Set<Block> validBlocks;

    public BlockEntityType(BlockEntitySupplier<? extends T> factory, Set<Block> validBlocks) {
        this.factory = factory;
        this.validBlocks = validBlocks;
    }

    private static <T extends BlockEntity> BlockEntityType<T> register(String name, BlockEntitySupplier<T> factory, Block block) {
        return BuiltInRegistries.BLOCK_ENTITY_TYPE.register(Identifier.withDefaultNamespace(name), new BlockEntityType<>(factory, Set.of(block)));
    }

    public T create(BlockPos pos, BlockState state) { return factory.create(pos, state); }

    public boolean isValid(BlockState state) { return validBlocks.contains(state.getBlock()); }

    @FunctionalInterface
    public interface BlockEntitySupplier<T extends BlockEntity> {
        T create(BlockPos pos, BlockState state);
    }
}
