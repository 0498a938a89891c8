/*
 * Carries a machine position, the chosen energy module and a shift flag from client to server,
 * then hands all three to the upgrade handler. The stream codec writes position, module enum and
 * boolean in that order, and the decoder reads them back in the same order, so the two lambdas
 * must change together.
 */
package com.oblavan.network;

import com.oblavan.EFConstants;
import com.oblavan.machine.EFEnergyModule;
import com.oblavan.machine.EFUpgradeHandler;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/** Client -> server request to install one energy module on a machine. */
public record EFInstallModulePayload(BlockPos pos, EFEnergyModule module, boolean shift)
        implements CustomPacketPayload {

    public static final Type<EFInstallModulePayload> TYPE =
            new Type<>(EFConstants.id("install_module"));

    public static final StreamCodec<FriendlyByteBuf, EFInstallModulePayload> STREAM_CODEC =
            StreamCodec.of(
                    (buf, p) -> {
                        buf.writeBlockPos(p.pos());
                        buf.writeEnum(p.module());
                        buf.writeBoolean(p.shift());
                    },
                    buf ->
                            new EFInstallModulePayload(
                                    buf.readBlockPos(), buf.readEnum(EFEnergyModule.class), buf.readBoolean()));

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /**
     * Requests whose context player is not a server player are dropped with no reply; otherwise
     * the position, module and shift flag go to EFUpgradeHandler.tryInstallModule exactly as
     * decoded.
     */
    public static void handle(EFInstallModulePayload payload, IPayloadContext context) {
        if (context.player() instanceof ServerPlayer player) {
            EFUpgradeHandler.tryInstallModule(player, payload.pos(), payload.module(), payload.shift());
        }
    }
}
