// Stand-in for Minecraft's FuelValues: burn times of the vanilla fuels the jobs use.
package net.minecraft.world.level.block.entity;

import java.util.Map;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public record FuelValues(Map<Item, Integer> values) {
    public static FuelValues vanillaBurnTimes() {
        // Only coal, coal blocks and lava buckets burn in this stub; vanilla Minecraft has many
        // more fuels, such as planks and sticks.
        return new FuelValues(Map.of(Items.COAL, 1600, Items.COAL_BLOCK, 16000, Items.LAVA_BUCKET, 20000));
    }

    public boolean isFuel(ItemStack stack) { return burnDuration(stack) > 0; }

    public int burnDuration(ItemStack stack) { return stack.isEmpty() ? 0 : values.getOrDefault(stack.getItem(), 0); }
}
