// Stand-in for Minecraft's TypedEntityData: saved block entity data carried by an item.
package net.minecraft.world.item.component;

import net.minecraft.nbt.CompoundTag;

public record TypedEntityData(CompoundTag tag) {
    public CompoundTag getUnsafe() { return tag; }
}
