// Stand-in for Mojang DataFixerUpper's RecordCodecBuilder: builds a record codec from 1 to 16 fields.
package com.mojang.serialization.codecs;

import com.google.gson.JsonObject;
import com.mojang.datafixers.kinds.App;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Function;

/**
 * Turns group(...).apply(instance, constructor) into a MapCodec. It writes each field through its
 * getter, and it reads the fields in group order into an Object array that goes to the
 * constructor. Unlike DataFixerUpper, Instance offers only group, with no point, ap or map, and
 * the builder is a plain record whose getter and codec are public components.
 */
@SuppressWarnings("unchecked")
public record RecordCodecBuilder<O, F>(Function<O, F> getter, MapCodec<F> codec) implements App<O, F> {
    public static <O> Codec<O> create(Function<Instance, ? extends App<O, O>> builder) {
        return mapCodec(builder).codec();
    }

    public static <O> MapCodec<O> mapCodec(Function<Instance, ? extends App<O, O>> builder) {
        return ((RecordCodecBuilder<O, O>) builder.apply(new Instance())).codec;
    }

    private DataResult<JsonObject> encode(O value, JsonObject output) {
        return codec.encode(getter.apply(value), output);
    }

    private static <O> App<O, O> build(Function<Object[], O> make, App<O, ?>... fields) {
        return new RecordCodecBuilder<>(o -> o, MapCodec.of((value, output) -> {
            DataResult<JsonObject> out = DataResult.success(output);
            for (App<O, ?> f : fields) {
                out = out.flatMap(o -> ((RecordCodecBuilder<O, ?>) f).encode(value, o));
            }
            return out;
        }, input -> {
            DataResult<List<Object>> out = DataResult.success(new ArrayList<>());
            for (App<O, ?> f : fields) {
                out = out.flatMap(l -> ((RecordCodecBuilder<O, ?>) f).codec.decode(input).map(v -> { l.add(v); return l; }));
            }
            return out.map(l -> make.apply(l.toArray()));
        }));
    }

    public interface Product<O, F> {
        App<O, O> apply(Instance instance, F function);
    }

    public interface Function3<A, B, C, R> {
        R apply(A a, B b, C c);
    }

    public interface Function4<A, B, C, D, R> {
        R apply(A a, B b, C c, D d);
    }

    public interface Function5<A, B, C, D, E, R> {
        R apply(A a, B b, C c, D d, E e);
    }

    public interface Function6<A, B, C, D, E, F, R> {
        R apply(A a, B b, C c, D d, E e, F f);
    }

    public interface Function7<A, B, C, D, E, F, G, R> {
        R apply(A a, B b, C c, D d, E e, F f, G g);
    }

    public interface Function8<A, B, C, D, E, F, G, H, R> {
        R apply(A a, B b, C c, D d, E e, F f, G g, H h);
    }

    public interface Function9<A, B, C, D, E, F, G, H, I, R> {
        R apply(A a, B b, C c, D d, E e, F f, G g, H h, I i);
    }

    public interface Function10<A, B, C, D, E, F, G, H, I, J, R> {
        R apply(A a, B b, C c, D d, E e, F f, G g, H h, I i, J j);
    }

    public interface Function11<A, B, C, D, E, F, G, H, I, J, K, R> {
        R apply(A a, B b, C c, D d, E e, F f, G g, H h, I i, J j, K k);
    }

    public interface Function12<A, B, C, D, E, F, G, H, I, J, K, L, R> {
        R apply(A a, B b, C c, D d, E e, F f, G g, H h, I i, J j, K k, L l);
    }

    public interface Function13<A, B, C, D, E, F, G, H, I, J, K, L, M, R> {
        R apply(A a, B b, C c, D d, E e, F f, G g, H h, I i, J j, K k, L l, M m);
    }

    public interface Function14<A, B, C, D, E, F, G, H, I, J, K, L, M, N, R> {
        R apply(A a, B b, C c, D d, E e, F f, G g, H h, I i, J j, K k, L l, M m, N n);
    }

    public interface Function15<A, B, C, D, E, F, G, H, I, J, K, L, M, N, P, R> {
        R apply(A a, B b, C c, D d, E e, F f, G g, H h, I i, J j, K k, L l, M m, N n, P p);
    }

    public interface Function16<A, B, C, D, E, F, G, H, I, J, K, L, M, N, P, Q, R> {
        R apply(A a, B b, C c, D d, E e, F f, G g, H h, I i, J j, K k, L l, M m, N n, P p, Q q);
    }

    public static final class Instance {
        /**
         * The returned Product ignores the Instance given to its apply and calls build directly,
         * while DataFixerUpper's P1 to P16 apply through that instance's own map and ap functions.
         */
        public <O, A> Product<O, Function<A, O>> group(App<O, A> a) {
            return (in, fn) -> build(x -> fn.apply((A) x[0]), a);
        }

        public <O, A, B> Product<O, BiFunction<A, B, O>> group(App<O, A> a, App<O, B> b) {
            return (in, fn) -> build(x -> fn.apply((A) x[0], (B) x[1]), a, b);
        }

        public <O, A, B, C> Product<O, Function3<A, B, C, O>> group(App<O, A> a, App<O, B> b, App<O, C> c) {
            return (in, fn) -> build(x -> fn.apply((A) x[0], (B) x[1], (C) x[2]), a, b, c);
        }

        public <O, A, B, C, D> Product<O, Function4<A, B, C, D, O>> group(App<O, A> a, App<O, B> b, App<O, C> c, App<O, D> d) {
            return (in, fn) -> build(x -> fn.apply((A) x[0], (B) x[1], (C) x[2], (D) x[3]), a, b, c, d);
        }

        public <O, A, B, C, D, E> Product<O, Function5<A, B, C, D, E, O>> group(App<O, A> a, App<O, B> b, App<O, C> c, App<O, D> d, App<O, E> e) {
            return (in, fn) -> build(x -> fn.apply((A) x[0], (B) x[1], (C) x[2], (D) x[3], (E) x[4]), a, b, c, d, e);
        }

        public <O, A, B, C, D, E, F> Product<O, Function6<A, B, C, D, E, F, O>> group(App<O, A> a, App<O, B> b, App<O, C> c, App<O, D> d, App<O, E> e, App<O, F> f) {
            return (in, fn) -> build(x -> fn.apply((A) x[0], (B) x[1], (C) x[2], (D) x[3], (E) x[4], (F) x[5]), a, b, c, d, e, f);
        }

        public <O, A, B, C, D, E, F, G> Product<O, Function7<A, B, C, D, E, F, G, O>> group(App<O, A> a, App<O, B> b, App<O, C> c, App<O, D> d, App<O, E> e, App<O, F> f, App<O, G> g) {
            return (in, fn) -> build(x -> fn.apply((A) x[0], (B) x[1], (C) x[2], (D) x[3], (E) x[4], (F) x[5], (G) x[6]), a, b, c, d, e, f, g);
        }

        public <O, A, B, C, D, E, F, G, H> Product<O, Function8<A, B, C, D, E, F, G, H, O>> group(App<O, A> a, App<O, B> b, App<O, C> c, App<O, D> d, App<O, E> e, App<O, F> f, App<O, G> g, App<O, H> h) {
            return (in, fn) -> build(x -> fn.apply((A) x[0], (B) x[1], (C) x[2], (D) x[3], (E) x[4], (F) x[5], (G) x[6], (H) x[7]), a, b, c, d, e, f, g, h);
        }

        public <O, A, B, C, D, E, F, G, H, I> Product<O, Function9<A, B, C, D, E, F, G, H, I, O>> group(App<O, A> a, App<O, B> b, App<O, C> c, App<O, D> d, App<O, E> e, App<O, F> f, App<O, G> g, App<O, H> h, App<O, I> i) {
            return (in, fn) -> build(x -> fn.apply((A) x[0], (B) x[1], (C) x[2], (D) x[3], (E) x[4], (F) x[5], (G) x[6], (H) x[7], (I) x[8]), a, b, c, d, e, f, g, h, i);
        }

        public <O, A, B, C, D, E, F, G, H, I, J> Product<O, Function10<A, B, C, D, E, F, G, H, I, J, O>> group(App<O, A> a, App<O, B> b, App<O, C> c, App<O, D> d, App<O, E> e, App<O, F> f, App<O, G> g, App<O, H> h, App<O, I> i, App<O, J> j) {
            return (in, fn) -> build(x -> fn.apply((A) x[0], (B) x[1], (C) x[2], (D) x[3], (E) x[4], (F) x[5], (G) x[6], (H) x[7], (I) x[8], (J) x[9]), a, b, c, d, e, f, g, h, i, j);
        }

        public <O, A, B, C, D, E, F, G, H, I, J, K> Product<O, Function11<A, B, C, D, E, F, G, H, I, J, K, O>> group(App<O, A> a, App<O, B> b, App<O, C> c, App<O, D> d, App<O, E> e, App<O, F> f, App<O, G> g, App<O, H> h, App<O, I> i, App<O, J> j, App<O, K> k) {
            return (in, fn) -> build(x -> fn.apply((A) x[0], (B) x[1], (C) x[2], (D) x[3], (E) x[4], (F) x[5], (G) x[6], (H) x[7], (I) x[8], (J) x[9], (K) x[10]), a, b, c, d, e, f, g, h, i, j, k);
        }

        public <O, A, B, C, D, E, F, G, H, I, J, K, L> Product<O, Function12<A, B, C, D, E, F, G, H, I, J, K, L, O>> group(App<O, A> a, App<O, B> b, App<O, C> c, App<O, D> d, App<O, E> e, App<O, F> f, App<O, G> g, App<O, H> h, App<O, I> i, App<O, J> j, App<O, K> k, App<O, L> l) {
            return (in, fn) -> build(x -> fn.apply((A) x[0], (B) x[1], (C) x[2], (D) x[3], (E) x[4], (F) x[5], (G) x[6], (H) x[7], (I) x[8], (J) x[9], (K) x[10], (L) x[11]), a, b, c, d, e, f, g, h, i, j, k, l);
        }

        public <O, A, B, C, D, E, F, G, H, I, J, K, L, M> Product<O, Function13<A, B, C, D, E, F, G, H, I, J, K, L, M, O>> group(App<O, A> a, App<O, B> b, App<O, C> c, App<O, D> d, App<O, E> e, App<O, F> f, App<O, G> g, App<O, H> h, App<O, I> i, App<O, J> j, App<O, K> k, App<O, L> l, App<O, M> m) {
            return (in, fn) -> build(x -> fn.apply((A) x[0], (B) x[1], (C) x[2], (D) x[3], (E) x[4], (F) x[5], (G) x[6], (H) x[7], (I) x[8], (J) x[9], (K) x[10], (L) x[11], (M) x[12]), a, b, c, d, e, f, g, h, i, j, k, l, m);
        }

        public <O, A, B, C, D, E, F, G, H, I, J, K, L, M, N> Product<O, Function14<A, B, C, D, E, F, G, H, I, J, K, L, M, N, O>> group(App<O, A> a, App<O, B> b, App<O, C> c, App<O, D> d, App<O, E> e, App<O, F> f, App<O, G> g, App<O, H> h, App<O, I> i, App<O, J> j, App<O, K> k, App<O, L> l, App<O, M> m, App<O, N> n) {
            return (in, fn) -> build(x -> fn.apply((A) x[0], (B) x[1], (C) x[2], (D) x[3], (E) x[4], (F) x[5], (G) x[6], (H) x[7], (I) x[8], (J) x[9], (K) x[10], (L) x[11], (M) x[12], (N) x[13]), a, b, c, d, e, f, g, h, i, j, k, l, m, n);
        }

        public <O, A, B, C, D, E, F, G, H, I, J, K, L, M, N, P> Product<O, Function15<A, B, C, D, E, F, G, H, I, J, K, L, M, N, P, O>> group(App<O, A> a, App<O, B> b, App<O, C> c, App<O, D> d, App<O, E> e, App<O, F> f, App<O, G> g, App<O, H> h, App<O, I> i, App<O, J> j, App<O, K> k, App<O, L> l, App<O, M> m, App<O, N> n, App<O, P> p) {
            return (in, fn) -> build(x -> fn.apply((A) x[0], (B) x[1], (C) x[2], (D) x[3], (E) x[4], (F) x[5], (G) x[6], (H) x[7], (I) x[8], (J) x[9], (K) x[10], (L) x[11], (M) x[12], (N) x[13], (P) x[14]), a, b, c, d, e, f, g, h, i, j, k, l, m, n, p);
        }

        public <O, A, B, C, D, E, F, G, H, I, J, K, L, M, N, P, Q> Product<O, Function16<A, B, C, D, E, F, G, H, I, J, K, L, M, N, P, Q, O>> group(App<O, A> a, App<O, B> b, App<O, C> c, App<O, D> d, App<O, E> e, App<O, F> f, App<O, G> g, App<O, H> h, App<O, I> i, App<O, J> j, App<O, K> k, App<O, L> l, App<O, M> m, App<O, N> n, App<O, P> p, App<O, Q> q) {
            return (in, fn) -> build(x -> fn.apply((A) x[0], (B) x[1], (C) x[2], (D) x[3], (E) x[4], (F) x[5], (G) x[6], (H) x[7], (I) x[8], (J) x[9], (K) x[10], (L) x[11], (M) x[12], (N) x[13], (P) x[14], (Q) x[15]), a, b, c, d, e, f, g, h, i, j, k, l, m, n, p, q);
        }
    }
}
