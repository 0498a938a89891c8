// Stand-in for Minecraft's BlockBehaviour: block properties and default interaction.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.BlockHitResult;

public abstract class BlockBehaviour {
    protected final Properties properties;

    protected BlockBehaviour(Properties properties) { this.properties = properties; }

    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        return InteractionResult.PASS;
    }

    public static class Properties {
        private MapColor mapColor = MapColor.STONE;
        private SoundType soundType = SoundType.STONE;

        public static Properties of() { return new Properties(); }

        /**
         * Copies only the map colour and sound here, whereas Minecraft's ofFullCopy carries over
         * every property of the block, such as its strength.
         */
        public static Properties ofFullCopy(Block block) {
            Properties copy = new Properties();
            copy.mapColor = block.properties().mapColor;
            copy.soundType = block.properties().soundType;
            return copy;
        }

        public Properties mapColor(MapColor color) { mapColor = color; return this; }

        public Properties sound(SoundType sound) { soundType = sound; return this; }
    }
}
