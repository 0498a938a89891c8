// Stand-in for Minecraft's Item: an item kind with its stack size, crafting remainder and name.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Block;

import org.jetbrains.annotations.Nullable;

public class Item implements ItemLike {
    public static final Map<Block, Item> BY_BLOCK = new HashMap<>();
    private final Properties properties;

    /**
     * Needs no id in its properties; Minecraft's Item constructor fails when the properties carry
     * no item id.
     */
    public Item(Properties properties) { this.properties = properties; }

    @Override public Item asItem() { return this; }

    public Holder.Reference<Item> builtInRegistryHolder() { return BuiltInRegistries.ITEM.wrapAsHolder(this); }

    public String getDescriptionId() {
        Identifier id = BuiltInRegistries.ITEM.getKey(this);
        return "item." + id.getNamespace() + "." + id.getPath();
    }

    public Component getName(ItemStack stack) { return Component.translatable(getDescriptionId()); }

    public int getDefaultMaxStackSize() { return properties.maxStackSize; }

    public @Nullable Item getCraftingRemainder() { return properties.craftRemainder; }

    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display, Consumer<Component> tooltip,
            TooltipFlag flag) {
    }

    @Override
    public String toString() { return String.valueOf(BuiltInRegistries.ITEM.getKey(this)); }

    public static class Properties {
        private int maxStackSize = 64;
        private @Nullable Item craftRemainder;

        public Properties stacksTo(int size) { maxStackSize = size; return this; }

        public Properties craftRemainder(Item remainder) { craftRemainder = remainder; return this; }
    }

    public interface TooltipContext {
        /**
         * This empty context offers no lookups, unlike Minecraft's TooltipContext, which also
         * supplies registries and the tick rate.
         */
        TooltipContext EMPTY = new TooltipContext() {};
    }
}
