/*
 * Subscribes on the client to mod-bus registration events that bind the two menu types to their
 * screens, the two block-entity types to their renderers, a special item model renderer to its
 * codec, and a resource reload listener. Client setup then adds the screen hooks from EFClientGui,
 * which decorate vanilla furnace and brewing stand GUIs.
 */
package com.oblavan.client;

import com.oblavan.EFConstants;
import com.oblavan.client.gui.EvolvingBrewingStandScreen;
import com.oblavan.client.gui.EvolvingMachineScreen;
import com.oblavan.client.render.EFMachineTextureCompositor;
import com.oblavan.client.render.EvolvingBrewingStandRenderer;
import com.oblavan.client.render.EvolvingMachineItemRenderer;
import com.oblavan.client.render.EvolvingMachineRenderer;
import com.oblavan.machine.EvolvingBrewingStandMenu;
import com.oblavan.machine.EvolvingMachineMenu;
import com.oblavan.registry.EFBlockEntities;
import com.oblavan.registry.EFMenus;

import net.minecraft.network.chat.Component;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;
import net.minecraft.world.entity.player.Inventory;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.AddClientReloadListenersEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.event.RegisterSpecialModelRendererEvent;
import net.neoforged.neoforge.common.NeoForge;

/** Client-only wiring: menu screens, block-entity and item renderers, screen event hooks and reload listeners. */
@EventBusSubscriber(modid = EFConstants.MOD_ID, value = Dist.CLIENT)
public final class EFClient {
    private EFClient() {}

    /** Hooks the vanilla screen events used to add the upgrade readout and buttons to vanilla GUIs. */
    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event) {
        // These go on the game event bus, not the mod bus this class subscribes to, because screen
        // events are posted on the game bus.
        NeoForge.EVENT_BUS.addListener(EFClientGui::onScreenInit);
        NeoForge.EVENT_BUS.addListener(EFClientGui::onScreenRender);
        NeoForge.EVENT_BUS.addListener(EFClientGui::onMousePressed);
    }

    @SubscribeEvent
    public static void registerScreens(RegisterMenuScreensEvent event) {
        // Each menu type gets a factory that builds its screen whenever that menu is opened on
        // this client.
        event.register(EFMenus.MACHINE.get(),
                (EvolvingMachineMenu menu, Inventory inv, Component title) -> new EvolvingMachineScreen(menu, inv, title));
        event.register(EFMenus.BREWING_STAND.get(),
                (EvolvingBrewingStandMenu menu, Inventory inv, Component title) -> new EvolvingBrewingStandScreen(menu, inv, title));
    }

    @SubscribeEvent
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerBlockEntityRenderer(EFBlockEntities.MACHINE.get(), EvolvingMachineRenderer::new);
        event.registerBlockEntityRenderer(EFBlockEntities.BREWING_STAND.get(), EvolvingBrewingStandRenderer::new);
    }

    @SubscribeEvent
    public static void registerSpecialModels(RegisterSpecialModelRendererEvent event) {
        // Registers the codec under oblavan:machine, so an item model naming that type is decoded
        // into the evolving machine item renderer.
        event.register(EFConstants.id("machine"), EvolvingMachineItemRenderer.Unbaked.MAP_CODEC);
    }

    @SubscribeEvent
    public static void registerReloaders(AddClientReloadListenersEvent event) {
        // On every client resource reload the texture compositor is cleared, so nothing it holds
        // carries over past a resource pack change.
        event.addListener(EFConstants.id("machine_textures"),
                (ResourceManagerReloadListener) manager -> EFMachineTextureCompositor.clear());
    }
}
