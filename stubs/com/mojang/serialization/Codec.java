// Stand-in for Mojang DataFixerUpper's Codec: encodes and decodes over Gson JsonElements only.
package com.mojang.serialization;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Function;
import java.util.function.Predicate;

/**
 * Encodes and decodes straight to and from Gson JsonElements, whereas DataFixerUpper's Codec works
 * with any format through DynamicOps, and its decode returns the value paired with the leftover
 * input.
 */
public interface Codec<A> {
    Codec<Integer> INT = primitive("int", JsonPrimitive::isNumber, JsonPrimitive::getAsInt, JsonPrimitive::new);
    Codec<String> STRING = primitive("string", JsonPrimitive::isString, JsonPrimitive::getAsString, JsonPrimitive::new);

    DataResult<A> decode(JsonElement input);

    DataResult<JsonElement> encode(A value);

    static <A> Codec<A> of(Function<A, DataResult<JsonElement>> encoder, Function<JsonElement, DataResult<A>> decoder) {
        return new Codec<>() {
            public DataResult<A> decode(JsonElement input) {
                return decoder.apply(input);
            }

            public DataResult<JsonElement> encode(A value) {
                return encoder.apply(value);
            }
        };
    }

    private static <A> Codec<A> primitive(String type, Predicate<JsonPrimitive> is, Function<JsonPrimitive, A> get,
            Function<A, JsonElement> put) {
        return of(a -> DataResult.success(put.apply(a)), json -> json instanceof JsonPrimitive p && is.test(p)
                ? DataResult.success(get.apply(p)) : DataResult.error(() -> "Expected " + type + ", got " + json));
    }

    static <A> Codec<A> unit(A value) {
        return MapCodec.unit(value).codec();
    }

    static <K, V> Codec<Map<K, V>> unboundedMap(Codec<K> key, Codec<V> value) {
        return of(map -> {
            DataResult<JsonObject> out = DataResult.success(new JsonObject());
            for (Map.Entry<K, V> e : map.entrySet()) {
                out = out.flatMap(o -> key.encode(e.getKey()).flatMap(k -> k instanceof JsonPrimitive p && p.isString()
                        ? value.encode(e.getValue()).map(v -> { o.add(p.getAsString(), v); return o; })
                        : DataResult.error(() -> "Map key is not a string: " + k)));
            }
            return out.map(o -> o);
        }, json -> {
            if (!(json instanceof JsonObject object)) {
                return DataResult.error(() -> "Expected map, got " + json);
            }
            DataResult<Map<K, V>> out = DataResult.success(new LinkedHashMap<>());
            for (Map.Entry<String, JsonElement> e : object.entrySet()) {
                out = out.flatMap(m -> key.decode(new JsonPrimitive(e.getKey())).flatMap(k -> value.decode(e.getValue())
                        .mapError(s -> e.getKey() + ": " + s).map(v -> { m.put(k, v); return m; })));
            }
            return out;
        });
    }

    /**
     * The ops argument is ignored and the input is cast to JsonElement, so only JsonOps input
     * works; DataFixerUpper reads the input through the given ops.
     */
    default <T> DataResult<A> parse(DynamicOps<T> ops, T input) {
        return decode((JsonElement) input);
    }

    @SuppressWarnings("unchecked")
    default <T> DataResult<T> encodeStart(DynamicOps<T> ops, A value) {
        return (DataResult<T>) encode(value);
    }

    default Codec<List<A>> listOf() {
        return of(list -> {
            DataResult<JsonArray> out = DataResult.success(new JsonArray());
            for (A a : list) {
                out = out.flatMap(array -> encode(a).map(j -> { array.add(j); return array; }));
            }
            return out.map(j -> j);
        }, json -> {
            if (!(json instanceof JsonArray array)) {
                return DataResult.error(() -> "Expected list, got " + json);
            }
            DataResult<List<A>> out = DataResult.success(new ArrayList<>());
            for (JsonElement j : array) {
                out = out.flatMap(l -> decode(j).map(a -> { l.add(a); return l; }));
            }
            return out;
        });
    }

    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        return of(s -> encode(from.apply(s)), json -> decode(json).map(to));
    }

    default <S> Codec<S> flatXmap(Function<? super A, ? extends DataResult<? extends S>> to,
            Function<? super S, ? extends DataResult<? extends A>> from) {
        return of(s -> from.apply(s).flatMap(this::encode), json -> decode(json).flatMap(a -> to.apply(a).map(s -> s)));
    }

    default <S> Codec<S> comapFlatMap(Function<? super A, ? extends DataResult<? extends S>> to,
            Function<? super S, ? extends A> from) {
        return flatXmap(to, s -> DataResult.success(from.apply(s)));
    }

    default MapCodec<A> fieldOf(String name) {
        return MapCodec.of((a, o) -> encode(a).map(j -> { o.add(name, j); return o; }), o -> o.has(name)
                ? decode(o.get(name)).mapError(s -> name + ": " + s)
                : DataResult.error(() -> "Missing required field '" + name + "'"));
    }

    default MapCodec<Optional<A>> optionalFieldOf(String name) {
        return MapCodec.of((a, o) -> a.isPresent() ? fieldOf(name).encode(a.get(), o) : DataResult.success(o),
                o -> o.has(name) ? fieldOf(name).decode(o).map(Optional::of) : DataResult.success(Optional.empty()));
    }

    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        return optionalFieldOf(name).xmap(a -> a.orElse(defaultValue),
                a -> Objects.equals(a, defaultValue) ? Optional.empty() : Optional.of(a));
    }
}
