// Stand-in for Minecraft's ItemStack: an item, a count and data components.
package net.minecraft.world.item;

import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.JsonOps;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import net.minecraft.core.component.DataComponentGetter;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.entity.FuelValues;

import org.jetbrains.annotations.Nullable;

public final class ItemStack implements DataComponentGetter {
    public static final ItemStack EMPTY = new ItemStack((ItemLike) null, 0);
    /**
     * Encodes an empty stack too, as air with count 0, while Minecraft's CODEC refuses empty
     * stacks.
     */
    public static final Codec<ItemStack> CODEC = Codec.of(ItemStack::encode, ItemStack::decode);

    private final @Nullable Item item;
    private int count;
    /**
     * Holds only components set on this stack; Minecraft's stacks also see their item's default
     * components through get.
     */
    private final Map<DataComponentType<?>, Object> components = new LinkedHashMap<>();

    public ItemStack(@Nullable ItemLike item) { this(item, 1); }

    public ItemStack(@Nullable ItemLike item, int count) {
        this.item = item == null ? null : item.asItem();
        this.count = count;
    }

    public boolean isEmpty() { return item == null || item == Items.AIR || count <= 0; }

    public Item getItem() { return isEmpty() ? Items.AIR : item; }

    public int getCount() { return isEmpty() ? 0 : count; }

    public void setCount(int count) { if (this != EMPTY) this.count = count; }

    public void grow(int amount) { setCount(count + amount); }

    public void shrink(int amount) { grow(-amount); }

    public void limitSize(int max) { if (!isEmpty() && count > max) setCount(max); }

    public ItemStack split(int amount) {
        int taken = Math.min(amount, count);
        ItemStack part = copyWithCount(taken);
        shrink(taken);
        return part;
    }

    public ItemStack copy() { return copyWithCount(count); }

    public ItemStack copyWithCount(int newCount) {
        if (isEmpty()) return EMPTY;
        ItemStack copy = new ItemStack(item, newCount);
        copy.components.putAll(components);
        return copy;
    }

    /**
     * Reads the item's default only; Minecraft reads the stack's max stack size component, which a
     * stack can override.
     */
    public int getMaxStackSize() { return getItem().getDefaultMaxStackSize(); }

    public boolean is(Item other) { return getItem() == other; }

    public boolean is(TagKey<Item> tag) { return !isEmpty() && getItem().builtInRegistryHolder().is(tag); }

    public static boolean isSameItem(ItemStack a, ItemStack b) { return a.getItem() == b.getItem(); }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        return isSameItem(a, b) && a.components.equals(b.components);
    }

    @Override
    @SuppressWarnings("unchecked")
    public @Nullable <T> T get(DataComponentType<? extends T> type) { return (T) components.get(type); }

    public <T> @Nullable T set(DataComponentType<T> type, @Nullable T value) {
        @SuppressWarnings("unchecked") T old = (T) (value == null ? components.remove(type) : components.put(type, value));
        return old;
    }

    public @Nullable ItemStackTemplate getCraftingRemainder() {
        Item remainder = getItem().getCraftingRemainder();
        return remainder == null ? null : new ItemStackTemplate(remainder, 1);
    }

    /**
     * Ignores the recipe type, which NeoForge passes on to the item's own burn time hook.
     */
    public int getBurnTime(@Nullable RecipeType<?> type, FuelValues fuelValues) { return fuelValues.burnDuration(this); }

    public Component getHoverName() { return getItem().getName(this); }

    /**
     * Gives just the name and the item's hover text; Minecraft also adds enchantments, attributes
     * and other lines and honours the tooltip display.
     */
    public List<Component> getTooltipLines(Item.TooltipContext context, @Nullable Player player, TooltipFlag flag) {
        List<Component> lines = new ArrayList<>();
        lines.add(getHoverName());
        getItem().appendHoverText(this, context, net.minecraft.world.item.component.TooltipDisplay.DEFAULT, lines::add, flag);
        return lines;
    }

    @Override
    public boolean equals(Object o) {
        // Compares count, item and components, whereas Minecraft's ItemStack keeps identity
        // equality and leaves this to ItemStack.matches; here two separate stacks of 3 coal are
        // equal.
        return o instanceof ItemStack other && getCount() == other.getCount() && isSameItemSameComponents(this, other);
    }

    @Override
    public int hashCode() { return Objects.hash(getItem(), getCount(), components); }

    @Override
    public String toString() { return getCount() + " " + getItem(); }

    @SuppressWarnings("unchecked")
    private static DataResult<com.google.gson.JsonElement> encode(ItemStack stack) {
        JsonObject json = new JsonObject();
        json.addProperty("id", BuiltInRegistries.ITEM.getKey(stack.getItem()).toString());
        json.addProperty("count", stack.getCount());
        JsonObject components = new JsonObject();
        stack.components.forEach((type, value) -> {
            Identifier id = BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(type);
            if (id != null && type.codec() != null) {
                components.add(id.toString(), ((Codec<Object>) type.codec()).encodeStart(JsonOps.INSTANCE, value).getOrThrow());
            }
        });
        json.add("components", components);
        return DataResult.success(json);
    }

    @SuppressWarnings("unchecked")
    private static DataResult<ItemStack> decode(com.google.gson.JsonElement element) {
        JsonObject json = element.getAsJsonObject();
        Item item = BuiltInRegistries.ITEM.getValue(Identifier.parse(json.get("id").getAsString()));
        if (item == null) return DataResult.error(() -> "Unknown item " + json.get("id"));
        // The count field is required here; Minecraft's codec defaults a missing count to 1.
        ItemStack stack = new ItemStack(item, json.get("count").getAsInt());
        if (json.has("components")) {
            for (var e : json.getAsJsonObject("components").entrySet()) {
                DataComponentType<Object> type = (DataComponentType<Object>) BuiltInRegistries.DATA_COMPONENT_TYPE.getValue(Identifier.parse(e.getKey()));
                // Unknown component ids are skipped silently, where Minecraft's codec reports an
                // error.
                if (type != null && type.codec() != null) stack.set(type, type.codec().parse(JsonOps.INSTANCE, e.getValue()).getOrThrow());
            }
        }
        return DataResult.success(stack);
    }
}
