// Stand-in for Minecraft's BlockItem: an item that places its block, with the item's components on the block entity.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block, Properties properties) {
        super(properties);
        this.block = block;
        BY_BLOCK.put(block, this);
    }

    public Block getBlock() { return block; }

    @Override
    public String getDescriptionId() {
        Identifier id = BuiltInRegistries.ITEM.getKey(this);
        return "block." + id.getNamespace() + "." + id.getPath();
    }

    /** Places the block; a facing block turns to face the player. */
    public boolean place(Level level, BlockPos pos, Player player, ItemStack stack) {
        // Only air is replaced here; Minecraft also places into replaceable blocks such as grass
        // and checks survival and collisions.
        if (!level.getBlockState(pos).isAir()) return false;
        BlockState state = block.defaultBlockState();
        if (state.hasProperty(BlockStateProperties.HORIZONTAL_FACING)) {
            // Facing comes from where the player stands, not from the look direction Minecraft's
            // furnace uses: a player at x 10.9 by a block at x 8 gives dx 2.4, so east if the z
            // offset is smaller.
            double dx = player.position().x() - pos.getX() - 0.5;
            double dz = player.position().z() - pos.getZ() - 0.5;
            state = state.setValue(BlockStateProperties.HORIZONTAL_FACING,
                    Math.abs(dx) > Math.abs(dz) ? (dx > 0 ? Direction.EAST : Direction.WEST) : (dz > 0 ? Direction.SOUTH : Direction.NORTH));
        }
        level.setBlock(pos, state, Block.UPDATE_ALL);
        BlockEntity blockEntity = level.getBlockEntity(pos);
        if (blockEntity != null) blockEntity.applyComponentsFromItemStack(stack);
        if (!player.getAbilities().instabuild) stack.shrink(1);
        return true;
    }
}
