// Stand-in for REI's DisplaySerializer: the codecs that save and send a display, and whether it is saved at all.
package me.shedaniel.rei.api.common.display;

import com.mojang.serialization.MapCodec;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

public record DisplaySerializer<T extends Display>(MapCodec<T> codec, StreamCodec<? super FriendlyByteBuf, T> streamCodec, boolean persistent) {
    public static <T extends Display> DisplaySerializer<T> of(MapCodec<T> codec, StreamCodec<? super FriendlyByteBuf, T> streamCodec,
            boolean persistent) {
        return new DisplaySerializer<>(codec, streamCodec, persistent);
    }
}
