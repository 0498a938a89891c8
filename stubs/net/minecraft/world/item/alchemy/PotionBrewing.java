// Stand-in for Minecraft's PotionBrewing: a few vanilla potion mixes (water + nether wart = awkward, awkward + sugar = swiftness).
package net.minecraft.world.item.alchemy;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public final class PotionBrewing {
    /**
     * Holds two mixes only; Minecraft builds its brewing table from every vanilla mix when the
     * server starts.
     */
    public static final PotionBrewing VANILLA = new PotionBrewing(List.of(
            new Mix("water", Items.NETHER_WART, "awkward"), new Mix("awkward", Items.SUGAR, "swiftness")));
    private final List<Mix> mixes;

    private PotionBrewing(List<Mix> mixes) { this.mixes = mixes; }

    /** A potion bottle holding the given potion. */
    public static ItemStack potion(String potion) {
        ItemStack stack = new ItemStack(Items.POTION);
        stack.set(DataComponents.POTION_CONTENTS, Identifier.withDefaultNamespace(potion));
        return stack;
    }

    /**
     * Only plain potion bottles count as inputs here; Minecraft also accepts splash and lingering
     * potions.
     */
    public boolean isInput(ItemStack stack) { return stack.is(Items.POTION); }

    public boolean isIngredient(ItemStack stack) { return mixes.stream().anyMatch(m -> stack.is(m.ingredient)); }

    public boolean hasMix(ItemStack bottle, ItemStack ingredient) { return find(bottle, ingredient).isPresent(); }

    public ItemStack mix(ItemStack ingredient, ItemStack bottle) {
        return find(bottle, ingredient).map(m -> potion(m.to).copyWithCount(bottle.getCount())).orElse(bottle);
    }

    private Optional<Mix> find(ItemStack bottle, ItemStack ingredient) {
        Identifier contents = bottle.get(DataComponents.POTION_CONTENTS);
        return isInput(bottle) && contents != null
                ? mixes.stream().filter(m -> ingredient.is(m.ingredient) && contents.getPath().equals(m.from)).findFirst()
                : Optional.empty();
    }

    private record Mix(String from, Item ingredient, String to) {}
}
