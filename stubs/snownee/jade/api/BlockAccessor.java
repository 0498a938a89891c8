// Stand-in for Jade's BlockAccessor: the block being looked at, and the server data sent for it.
package snownee.jade.api;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.jetbrains.annotations.Nullable;

public interface BlockAccessor {
    @Nullable BlockEntity getBlockEntity();

    CompoundTag getServerData();
}
