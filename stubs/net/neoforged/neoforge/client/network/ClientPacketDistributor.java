// Stand-in for NeoForge's ClientPacketDistributor: client-to-server sending (the server's player is the client's).
package net.neoforged.neoforge.client.network;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class ClientPacketDistributor {
    private ClientPacketDistributor() {}

    public static void sendToServer(CustomPacketPayload payload) { PayloadRegistrar.send(payload, true, Minecraft.getInstance().player); }
}
