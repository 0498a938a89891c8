// Stand-in for Minecraft's StackedContentsCompatible: a container that reports its items to the recipe book.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.StackedItemContents;

public interface StackedContentsCompatible {
    void fillStackedContents(StackedItemContents contents);
}
