// Stand-in for Minecraft's MenuType: makes the client-side menu of an opened container.
package net.minecraft.world.inventory;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.network.IContainerFactory;

import org.jetbrains.annotations.Nullable;

public class MenuType<T extends AbstractContainerMenu> implements IMenuTypeExtension<T> {
    /**
     * Only four menu types exist in this stub, while Minecraft's MenuType registers every vanilla
     * menu.
     */
    public static final MenuType<FurnaceMenu> FURNACE = register("furnace", (id, inv) -> new FurnaceMenu(FurnaceMenu.Kind.FURNACE, id, inv));
    public static final MenuType<FurnaceMenu> BLAST_FURNACE = register("blast_furnace", (id, inv) -> new FurnaceMenu(FurnaceMenu.Kind.BLAST_FURNACE, id, inv));
    public static final MenuType<FurnaceMenu> SMOKER = register("smoker", (id, inv) -> new FurnaceMenu(FurnaceMenu.Kind.SMOKER, id, inv));
    public static final MenuType<BrewingStandMenu> BREWING_STAND = register("brewing_stand", BrewingStandMenu::new);

    private final MenuSupplier<T> constructor;

    /**
     * Takes no feature flags, unlike Minecraft's constructor, which also takes the FeatureFlagSet
     * that enables the menu type.
     */
    public MenuType(MenuSupplier<T> constructor) { this.constructor = constructor; }

    private static <T extends AbstractContainerMenu> MenuType<T> register(String name, MenuSupplier<T> constructor) {
        return BuiltInRegistries.MENU.register(Identifier.withDefaultNamespace(name), new MenuType<>(constructor));
    }

    public T create(int containerId, Inventory inventory) { return constructor.create(containerId, inventory); }

    @Override
    public T create(int containerId, Inventory inventory, @Nullable FriendlyByteBuf data) {
        return constructor instanceof IContainerFactory<T> factory ? factory.create(containerId, inventory, data) : create(containerId, inventory);
    }

    public interface MenuSupplier<T extends AbstractContainerMenu> {
        T create(int containerId, Inventory inventory);
    }
}
