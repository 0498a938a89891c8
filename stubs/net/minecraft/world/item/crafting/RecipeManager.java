// Stand-in for Minecraft's RecipeManager: a few vanilla cooking recipes, looked up by type, input and key.
package net.minecraft.world.item.crafting;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

public class RecipeManager {
    private final Map<ResourceKey<Recipe<?>>, RecipeHolder<?>> recipes = new LinkedHashMap<>();

    /**
     * Four recipes only, built in code; Minecraft loads its recipes from data packs.
     */
    public RecipeManager() {
        cooking("iron_ingot_from_smelting_raw_iron", RecipeType.SMELTING, Items.RAW_IRON, Items.IRON_INGOT, 0.7F, 200);
        cooking("iron_ingot_from_blasting_raw_iron", RecipeType.BLASTING, Items.RAW_IRON, Items.IRON_INGOT, 0.7F, 100);
        cooking("cooked_porkchop", RecipeType.SMELTING, Items.PORKCHOP, Items.COOKED_PORKCHOP, 0.35F, 200);
        cooking("cooked_porkchop_from_smoking", RecipeType.SMOKING, Items.PORKCHOP, Items.COOKED_PORKCHOP, 0.35F, 100);
    }

    private void cooking(String name, RecipeType<AbstractCookingRecipe> type, Item input, Item result, float xp, int time) {
        ResourceKey<Recipe<?>> key = ResourceKey.create(Registries.RECIPE, Identifier.withDefaultNamespace(name));
        recipes.put(key, new RecipeHolder<>(key, new AbstractCookingRecipe(type, input, new ItemStack(result), xp, time)));
    }

    public Optional<RecipeHolder<?>> byKey(ResourceKey<Recipe<?>> key) { return Optional.ofNullable(recipes.get(key)); }

    @SuppressWarnings("unchecked")
    public <I, T extends Recipe<I>> Optional<RecipeHolder<T>> getRecipeFor(RecipeType<T> type, I input, Level level) {
        return recipes.values().stream().filter(h -> h.value().getType() == type && ((T) h.value()).matches(input, level))
                .map(h -> (RecipeHolder<T>) h).findFirst();
    }

    public RecipePropertySet propertySet(ResourceKey<RecipePropertySet> key) {
        // Any key other than the furnace and blast furnace inputs counts as the smoker set; here
        // FURNACE_INPUT yields raw iron and porkchop.
        RecipeType<?> type = key == RecipePropertySet.FURNACE_INPUT ? RecipeType.SMELTING
                : key == RecipePropertySet.BLAST_FURNACE_INPUT ? RecipeType.BLASTING : RecipeType.SMOKING;
        return new RecipePropertySet(recipes.values().stream().filter(h -> h.value().getType() == type)
                .map(h -> ((AbstractCookingRecipe) h.value()).input()).collect(Collectors.toSet()));
    }

    @SuppressWarnings("unchecked")
    public static <I, T extends Recipe<I>> CachedCheck<I, T> createCheck(RecipeType<T> type) {
        // No cache: each call scans every recipe, unlike Minecraft's check, which tries the last
        // matched recipe first.
        return (input, level) -> level.recipeAccess().getRecipeFor(type, input, level);
    }

    public interface CachedCheck<I, T extends Recipe<?>> {
        Optional<RecipeHolder<T>> getRecipeFor(I input, ServerLevel level);
    }
}
