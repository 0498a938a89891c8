package com.oblavan.tier;

import com.oblavan.EFConstants;
import com.oblavan.network.EFSyncTiersPayload;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.AddServerReloadListenersEvent;
import net.neoforged.neoforge.event.OnDatapackSyncEvent;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Cycle de vie des listes de tiers : rechargement datapack et synchronisation des clients.
 */
@EventBusSubscriber(modid = EFConstants.MOD_ID)
public final class EFTierEvents {
    private EFTierEvents() {
    }

    @SubscribeEvent
    public static void onAddReloadListeners(AddServerReloadListenersEvent event) {
        // The listener is registered with the server's reload listeners under the mod's "tiers"
        // id.
        event.addListener(EFConstants.id("tiers"), new EFTierReloadListener());
    }

    @SubscribeEvent
    public static void onDatapackSync(OnDatapackSyncEvent event) {
        // Envoi au joueur concerné s'il y en a un, sinon à tous les joueurs.
        EFSyncTiersPayload payload = EFSyncTiersPayload.from(EFTierManager.snapshot());
        // The player is set when one player joins and null after a reload, so a joining player
        // gets one copy and a reload reaches everyone.
        ServerPlayer player = event.getPlayer();
        if (player != null) {
            PacketDistributor.sendToPlayer(player, payload);
        } else {
            PacketDistributor.sendToAllPlayers(payload);
        }
    }
}
