// Stand-in for Minecraft's ServerLevel: the world on the integrated server, with block drops from loot tables.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootTable;

public class ServerLevel extends Level {
    private final MinecraftServer server;

    public ServerLevel(MinecraftServer server) { this.server = server; }

    public MinecraftServer getServer() { return server; }

    /** Breaks the block; with drops, its loot table's items (with the block entity's components) fall into the world. */
    public boolean destroyBlock(BlockPos pos, boolean dropBlock) {
        BlockState state = getBlockState(pos);
        if (state.isAir()) return false;
        // Drops are collected in droppedItems here; Minecraft spawns item entities instead.
        if (dropBlock) droppedItems.addAll(LootTable.blockDrops(server.getResourceManager(), state, getBlockEntity(pos)));
        return setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
    }
}
