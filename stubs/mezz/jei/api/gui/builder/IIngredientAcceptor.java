// Stand-in for JEI's IIngredientAcceptor: something ingredients are added to (a slot, or a slot's display overrides).
package mezz.jei.api.gui.builder;

import net.minecraft.world.item.ItemStack;

public interface IIngredientAcceptor<THIS extends IIngredientAcceptor<THIS>> {
    THIS add(ItemStack stack);
}
