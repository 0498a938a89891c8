// Stand-in for Minecraft's RecipePropertySet: the items a kind of cooking recipe accepts.
package net.minecraft.world.item.crafting;

import java.util.Set;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public record RecipePropertySet(Set<Item> items) {
    private static final ResourceKey<Registry<RecipePropertySet>> REGISTRY = ResourceKey.createRegistryKey(Identifier.withDefaultNamespace("recipe_property_set"));
    public static final ResourceKey<RecipePropertySet> FURNACE_INPUT = key("furnace_input");
    public static final ResourceKey<RecipePropertySet> BLAST_FURNACE_INPUT = key("blast_furnace_input");
    public static final ResourceKey<RecipePropertySet> SMOKER_INPUT = key("smoker_input");

    private static ResourceKey<RecipePropertySet> key(String name) { return ResourceKey.create(REGISTRY, Identifier.withDefaultNamespace(name)); }

    public boolean test(ItemStack stack) { return items.contains(stack.getItem()); }
}
