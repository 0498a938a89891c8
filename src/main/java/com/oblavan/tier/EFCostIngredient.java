/*
 * Describes one line of an upgrade cost as either a single registry item or an item tag, with a
 * count. CODEC reads and writes the record and checks it both ways through validate. matches tests
 * a stack against the item id or the tag, and displayStack gives screens a stack only for the item
 * form.
 */
package com.oblavan.tier;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * Une ligne de coût de mise à niveau. Exactement un des deux champs vaut {@link Optional#isPresent()} :
 * {@code item} pour un item unique, {@code tag} pour tout un tag d'items.
 */
public record EFCostIngredient(Optional<Identifier> itemId, Optional<Identifier> tagId, int count) {
    /**
     * flatXmap runs validate after decoding and again before encoding, so an invalid record fails
     * in both directions; a missing count decodes as 1.
     */
    public static final Codec<EFCostIngredient> CODEC = RecordCodecBuilder.<EFCostIngredient>create(instance -> instance
            .group(Identifier.CODEC.optionalFieldOf("item").forGetter(EFCostIngredient::itemId),
                    Identifier.CODEC.optionalFieldOf("tag").forGetter(EFCostIngredient::tagId),
                    Codec.INT.optionalFieldOf("count", 1).forGetter(EFCostIngredient::count))
            .apply(instance, EFCostIngredient::new))
            .flatXmap(EFCostIngredient::validate, EFCostIngredient::validate);

    private static DataResult<EFCostIngredient> validate(EFCostIngredient value) {
        boolean hasItem = value.itemId.isPresent();
        boolean hasTag = value.tagId.isPresent();
        // Equal flags mean both fields are absent or both are present, and either case is
        // rejected.
        if (hasItem == hasTag) {
            return DataResult.error(() -> "upgrade cost entry must have exactly one of 'item' or 'tag'");
        }
        if (value.count < 1) {
            return DataResult.error(() -> "upgrade cost count must be >= 1");
        }
        return DataResult.success(value);
    }

    /**
     * Builds an item entry directly, bypassing CODEC, so validate is not applied to its count.
     */
    public static EFCostIngredient item(String id, int count) {
        return new EFCostIngredient(Optional.of(Identifier.parse(id)), Optional.empty(), count);
    }

    public boolean matches(ItemStack stack) {
        if (stack.isEmpty()) {
            return false;
        }
        if (itemId.isPresent()) {
            return BuiltInRegistries.ITEM.getKey(stack.getItem()).equals(itemId.get());
        }
        // Reaching this line means itemId is empty; a validated entry then always has a tag, and
        // orElseThrow fails only for a record built directly with neither field.
        TagKey<Item> tag = TagKey.create(Registries.ITEM, tagId.orElseThrow());
        return stack.is(tag);
    }

    /** Pile d'affichage pour les écrans (vide pour un tag). */
    public ItemStack displayStack() {
        if (itemId.isPresent()) {
            // An id missing from the registry falls back to air instead of failing.
            Item item = BuiltInRegistries.ITEM.get(itemId.get())
                    .map(Holder::value)
                    .orElse(Items.AIR);
            // The count is capped at the item's default max stack size, so a count of 100 on a
            // 64-stack item shows 64.
            return new ItemStack(item, Math.min(count, item.getDefaultMaxStackSize()));
        }
        return ItemStack.EMPTY;
    }
}
