/*
 * Registers the two menu types, one for the furnace-type machines and one for the brewing stand.
 * Both are built with IMenuTypeExtension.create, whose factory also receives the extra buffer
 * written when the server opens the menu. Each menu's constructor must therefore read exactly what
 * the opening side writes.
 */
package com.oblavan.registry;

import com.oblavan.EFConstants;
import com.oblavan.machine.EvolvingBrewingStandMenu;
import com.oblavan.machine.EvolvingMachineMenu;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class EFMenus {

    private static final DeferredRegister<MenuType<?>> MENUS =
            DeferredRegister.create(Registries.MENU, EFConstants.MOD_ID);

    public static final DeferredHolder<MenuType<?>, MenuType<EvolvingMachineMenu>> MACHINE =
            MENUS.register("machine", () -> IMenuTypeExtension.create(EvolvingMachineMenu::new));

    public static final DeferredHolder<MenuType<?>, MenuType<EvolvingBrewingStandMenu>> BREWING_STAND =
            MENUS.register(
                    "brewing_stand", () -> IMenuTypeExtension.create(EvolvingBrewingStandMenu::new));

    private EFMenus() {}

    public static void register(IEventBus bus) {
        MENUS.register(bus);
    }
}
