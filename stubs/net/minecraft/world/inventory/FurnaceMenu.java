// Stand-in for Minecraft's furnace, blast furnace and smoker menus (one class, told apart by kind).
package net.minecraft.world.inventory;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.crafting.AbstractCookingRecipe;
import net.minecraft.world.item.crafting.RecipePropertySet;
import net.minecraft.world.item.crafting.RecipeType;

public class FurnaceMenu extends AbstractFurnaceMenu {
    public FurnaceMenu(Kind kind, int containerId, Inventory inventory) {
        this(kind, containerId, inventory, new SimpleContainer(3), new SimpleContainerData(4));
    }

    public FurnaceMenu(Kind kind, int containerId, Inventory inventory, Container container, ContainerData data) {
        super(kind.menuType(), kind.recipeType(), kind.inputs(), kind.bookType(), containerId, inventory, container, data);
    }

    /**
     * Minecraft has no such record: each of its furnace, blast furnace and smoker menus fixes
     * these four values in its own constructor.
     */
    public record Kind(String name, MenuType<?> menuType, RecipeType<AbstractCookingRecipe> recipeType,
            ResourceKey<RecipePropertySet> inputs, RecipeBookType bookType) {
        public static final Kind FURNACE = new Kind("furnace", MenuType.FURNACE, RecipeType.SMELTING, RecipePropertySet.FURNACE_INPUT, RecipeBookType.FURNACE);
        public static final Kind BLAST_FURNACE = new Kind("blast_furnace", MenuType.BLAST_FURNACE, RecipeType.BLASTING, RecipePropertySet.BLAST_FURNACE_INPUT, RecipeBookType.BLAST_FURNACE);
        public static final Kind SMOKER = new Kind("smoker", MenuType.SMOKER, RecipeType.SMOKING, RecipePropertySet.SMOKER_INPUT, RecipeBookType.SMOKER);
    }
}
