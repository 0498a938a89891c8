package com.oblavan.network;

import com.oblavan.EFConstants;
import com.oblavan.machine.EFIoHost;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Client -> server request to cycle one face's port mode. The server re-validates range and reach
 * before mutating; a valid request yields a block-update broadcast so clients mirror the change.
 */
public record EFConfigureIoPayload(BlockPos pos, Direction face) implements CustomPacketPayload {

    public static final Type<EFConfigureIoPayload> TYPE =
            new Type<>(EFConstants.id("configure_io"));

    /**
     * The encoder and decoder must keep the same field order: position, then face. writeEnum sends
     * the ordinal, so both sides need the same Direction order.
     */
    public static final StreamCodec<FriendlyByteBuf, EFConfigureIoPayload> STREAM_CODEC =
            StreamCodec.of(
                    (buf, p) -> {
                        buf.writeBlockPos(p.pos());
                        buf.writeEnum(p.face());
                    },
                    buf -> new EFConfigureIoPayload(buf.readBlockPos(), buf.readEnum(Direction.class)));

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(EFConfigureIoPayload payload, IPayloadContext context) {
        // Only a server-side player may act. Any other context drops the request.
        if (!(context.player() instanceof ServerPlayer player)) {
            return;
        }
        // 64.0 is a squared distance, so reach is 8 blocks from the block centre. The loaded check
        // comes first so the lookup never touches an unloaded chunk.
        if (!player.level().isLoaded(payload.pos())
                || player.distanceToSqr(payload.pos().getCenter()) > 64.0) {
            return;
        }
        // Any block entity that is not an EFIoHost is ignored without a reply.
        if (player.level().getBlockEntity(payload.pos()) instanceof EFIoHost machine) {
            machine.io().cycle(payload.face(), machine.energyModule());
            machine.setChanged();
            // The mode change alters automation capabilities, so the server must drop them and
            // push the update to clients.
            player.level().invalidateCapabilities(payload.pos());
            player.level().sendBlockUpdated(
                    payload.pos(), machine.getBlockState(), machine.getBlockState(), Block.UPDATE_ALL);
        }
    }
}
