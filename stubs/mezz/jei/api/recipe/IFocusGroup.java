// Stand-in for JEI's IFocusGroup: the focuses a recipe page is shown for (none when browsing).
package mezz.jei.api.recipe;

import java.util.stream.Stream;

import net.minecraft.world.item.ItemStack;

public interface IFocusGroup {
    Stream<IFocus<ItemStack>> getItemStackFocuses();
}
