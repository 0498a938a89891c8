// Stand-in for Mojang DataFixerUpper's MapCodec: codes some fields of a Gson JsonObject.
package com.mojang.serialization;

import com.google.gson.JsonObject;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.function.BiFunction;
import java.util.function.Function;

/**
 * Reads and writes fields of a Gson JsonObject only, whereas DataFixerUpper's MapCodec works
 * through DynamicOps and a MapLike over any format.
 */
public abstract class MapCodec<A> {
    public abstract DataResult<A> decode(JsonObject input);

    public abstract DataResult<JsonObject> encode(A value, JsonObject output);

    public static <A> MapCodec<A> of(BiFunction<A, JsonObject, DataResult<JsonObject>> encoder,
            Function<JsonObject, DataResult<A>> decoder) {
        return new MapCodec<>() {
            public DataResult<A> decode(JsonObject input) {
                return decoder.apply(input);
            }

            public DataResult<JsonObject> encode(A value, JsonObject output) {
                return encoder.apply(value, output);
            }
        };
    }

    public static <A> MapCodec<A> unit(A value) {
        return of((a, output) -> DataResult.success(output), input -> DataResult.success(value));
    }

    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return new RecordCodecBuilder<>(getter, this);
    }

    public Codec<A> codec() {
        return Codec.of(a -> encode(a, new JsonObject()).map(o -> o),
                json -> json instanceof JsonObject o ? decode(o) : DataResult.error(() -> "Expected object, got " + json));
    }

    public <S> MapCodec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        return of((s, output) -> encode(from.apply(s), output), input -> decode(input).map(to));
    }
}
