// Stand-in for NeoForge's PayloadRegistrar: payload types with their codec, handler and direction. Sending one
// encodes it, decodes it again and hands it to the handler in the same JVM.
package net.neoforged.neoforge.network.registration;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public class PayloadRegistrar {
    private static final Map<CustomPacketPayload.Type<?>, Registration<?>> REGISTERED = new HashMap<>();
    private final String version;

    public PayloadRegistrar(String version) { this.version = version; }

    public <T extends CustomPacketPayload> PayloadRegistrar playToClient(CustomPacketPayload.Type<T> type,
            StreamCodec<? super FriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        // A second registration of a type replaces the first here; the version is stored but never
        // checked against the other side, unlike NeoForge.
        REGISTERED.put(type, new Registration<>(codec, handler, false, version));
        return this;
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToServer(CustomPacketPayload.Type<T> type,
            StreamCodec<? super FriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        REGISTERED.put(type, new Registration<>(codec, handler, true, version));
        return this;
    }

    public static boolean isRegistered(CustomPacketPayload.Type<?> type) { return REGISTERED.containsKey(type); }

    /** Sends the payload across: to the server when {@code toServer}, else to the client; {@code player} is the sender or receiver. */
    @SuppressWarnings("unchecked")
    public static <T extends CustomPacketPayload> void send(T payload, boolean toServer, Player player) {
        Registration<T> registration = (Registration<T>) REGISTERED.get(payload.type());
        if (registration == null || registration.toServer != toServer) {
            throw new IllegalStateException("Payload " + payload.type().id() + " is not registered to go " + (toServer ? "to the server" : "to the client"));
        }
        FriendlyByteBuf buffer = new FriendlyByteBuf();
        registration.codec.encode(buffer, payload);
        registration.handler.handle(registration.codec.decode(buffer), () -> player);
    }

    private record Registration<T>(StreamCodec<? super FriendlyByteBuf, T> codec, IPayloadHandler<T> handler, boolean toServer, String version) {}
}
