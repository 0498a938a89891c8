// Stand-in for Minecraft's LevelRenderer: packed light at a position (full light in air, none inside a block).
package net.minecraft.client.renderer;

import net.minecraft.core.BlockPos;
import net.minecraft.util.Brightness;
import net.minecraft.world.level.Level;

public final class LevelRenderer {
    private LevelRenderer() {}

    public static int getLightCoords(Level level, BlockPos pos) {
        // Minecraft reads the level's sky and block light instead.
        return level.getBlockState(pos).isAir() ? Brightness.FULL_BRIGHT.pack() : 0;
    }
}
