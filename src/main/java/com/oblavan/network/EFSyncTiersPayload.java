/*
 * Sends the server's effective tier list for each machine kind to clients, which install it
 * through EFTierManager.replaceClient on the main thread. The map travels as a JSON string built
 * by a map codec whose keys are the kinds' string ids, and the decoder parses that JSON back
 * through the same codec. Both from and the decoder copy into an EnumMap, so the payload holds its
 * own map iterated in enum order.
 */
package com.oblavan.network;

import com.oblavan.EFConstants;
import com.oblavan.tier.EFMachineKind;
import com.oblavan.tier.EFTierList;
import com.oblavan.tier.EFTierManager;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;
import com.mojang.serialization.JsonOps;

import io.netty.handler.codec.DecoderException;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/** Server -> client: the effective tier list per kind. */
public record EFSyncTiersPayload(Map<EFMachineKind, EFTierList> tiers) implements CustomPacketPayload {

    public static final Type<EFSyncTiersPayload> TYPE =
            new Type<>(EFConstants.id("sync_tiers"));

    /**
     * Keys are written as EFMachineKind.id() and read back through kindOf, so an id the receiving
     * side's enum lacks makes decoding throw instead of the entry being skipped.
     */
    private static final Codec<Map<EFMachineKind, EFTierList>> MAP_CODEC =
            Codec.unboundedMap(
                    Codec.STRING.xmap(EFSyncTiersPayload::kindOf, EFMachineKind::id), EFTierList.CODEC);

    public static final StreamCodec<FriendlyByteBuf, EFSyncTiersPayload> STREAM_CODEC =
            StreamCodec.of(
                    (buf, s) -> buf.writeJsonWithCodec(MAP_CODEC, s.tiers()),
                    buf -> {
                        // Reads the JSON string that writeJsonWithCodec wrote; if the map codec
                        // then rejects the data, getOrThrow turns the error into a
                        // DecoderException.
                        JsonElement json = JsonParser.parseString(buf.readUtf());
                        Map<EFMachineKind, EFTierList> map =
                                MAP_CODEC.parse(JsonOps.INSTANCE, json).getOrThrow(DecoderException::new);
                        return new EFSyncTiersPayload(new EnumMap<>(map));
                    });

    /** Packs the server's current tiers into an {@link EnumMap} copy. */
    public static EFSyncTiersPayload from(Map<EFMachineKind, EFTierList> tiers) {
        return new EFSyncTiersPayload(new EnumMap<>(tiers));
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(EFSyncTiersPayload payload, IPayloadContext context) {
        // Deferred with enqueueWork so the client's tier store is replaced on the main thread, not
        // the network thread.
        context.enqueueWork(() -> EFTierManager.replaceClient(payload.tiers()));
    }

    private static EFMachineKind kindOf(String id) {
        for (EFMachineKind kind : EFMachineKind.values()) {
            if (kind.id().equals(id)) {
                return kind;
            }
        }
        throw new IllegalArgumentException("Unknown machine kind " + id);
    }
}
