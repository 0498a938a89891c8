// Stand-in for NeoForge's PacketDistributor: server-to-client sending (one client in this JVM).
package net.neoforged.neoforge.network;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class PacketDistributor {
    private PacketDistributor() {}

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) { PayloadRegistrar.send(payload, false, player); }

    /**
     * Only the local client's player gets the payload here, while NeoForge sends to every
     * connected player.
     */
    public static void sendToAllPlayers(CustomPacketPayload payload) {
        if (Minecraft.getInstance().player != null) PayloadRegistrar.send(payload, false, Minecraft.getInstance().player);
    }
}
