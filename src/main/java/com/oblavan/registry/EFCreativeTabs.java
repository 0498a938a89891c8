/*
 * Registers the mod's single creative tab and fills it when its contents are built, with a level 1
 * furnace stack as the icon. For each machine kind that EFConfig enables, it adds one machine item
 * per tier in that kind's list, stamped with the tier's level. The levels come from
 * EFTierManager.listClient, so what the tab shows depends on the client's tier state when the tab
 * is built.
 */
package com.oblavan.registry;

import com.oblavan.EFConfig;
import com.oblavan.EFConstants;
import com.oblavan.machine.EvolvingMachineItem;
import com.oblavan.tier.EFMachineKind;
import com.oblavan.tier.EFMachineTier;
import com.oblavan.tier.EFTierManager;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class EFCreativeTabs {

    private static final DeferredRegister<CreativeModeTab> TABS =
            DeferredRegister.create(Registries.CREATIVE_MODE_TAB, EFConstants.MOD_ID);

    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> MAIN =
            TABS.register(
                    "main",
                    () ->
                            CreativeModeTab.builder()
                                    .title(Component.translatable("itemGroup.oblavan"))
                                    .icon(() -> EvolvingMachineItem.withLevel(EFItems.FURNACE.get(), 1))
                                    .displayItems(
                                            (params, output) -> {
                                                // Example: with the smoker disabled and the furnace
                                                // list holding levels 1 to 3, the furnace adds three
                                                // stacks at levels 1, 2 and 3 and the smoker adds
                                                // none.
                                                for (EFMachineKind kind : EFMachineKind.values()) {
                                                    if (!EFConfig.enabled(kind)) {
                                                        continue;
                                                    }
                                                    for (EFMachineTier tier :
                                                            EFTierManager.listClient(kind).levels()) {
                                                        output.accept(
                                                                EvolvingMachineItem.withLevel(
                                                                        EFItems.item(kind), tier.level()));
                                                    }
                                                }
                                            })
                                    .build());

    private EFCreativeTabs() {}

    public static void register(IEventBus bus) {
        TABS.register(bus);
    }
}
