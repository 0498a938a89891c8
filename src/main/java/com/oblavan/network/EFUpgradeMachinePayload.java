/*
 * Carries a block position from client to server as a request to upgrade the machine there. Only
 * the position crosses the wire, and the server-side handler passes it on together with the
 * sending player.
 */
package com.oblavan.network;

import com.oblavan.EFConstants;
import com.oblavan.machine.EFUpgradeHandler;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/** Client -> server request to evolve the machine at a position to its next tier. */
public record EFUpgradeMachinePayload(BlockPos pos) implements CustomPacketPayload {

    public static final Type<EFUpgradeMachinePayload> TYPE =
            new Type<>(EFConstants.id("upgrade_machine"));

    /**
     * Encodes and decodes just the position, so the record round-trips with no other fields.
     */
    public static final StreamCodec<FriendlyByteBuf, EFUpgradeMachinePayload> STREAM_CODEC =
            StreamCodec.of(
                    (buf, p) -> buf.writeBlockPos(p.pos()),
                    buf -> new EFUpgradeMachinePayload(buf.readBlockPos()));

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(EFUpgradeMachinePayload payload, IPayloadContext context) {
        // The request is acted on only when the context's player is a server player; any other
        // player is ignored, and whether the upgrade happens is decided by tryUpgrade.
        if (context.player() instanceof ServerPlayer player) {
            EFUpgradeHandler.tryUpgrade(player, payload.pos());
        }
    }
}
