// Stand-in for Mojang's com.mojang.serialization.Codec.
package com.mojang.serialization;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Function;

public interface Codec<A> {
    Codec<String> STRING = ofJson(j -> j instanceof JsonPrimitive p && p.isString()
            ? DataResult.success(p.getAsString()) : DataResult.error(() -> "Not a string: " + j),
            s -> DataResult.success(new JsonPrimitive(s)));

    <T> DataResult<A> parse(DynamicOps<T> ops, T input);

    <T> DataResult<T> encodeStart(DynamicOps<T> ops, A input);

    /**
     * Ignores the ops and casts the input to JsonElement, so only JSON works, unlike the real
     * Codec.
     */
    static <A> Codec<A> ofJson(Function<JsonElement, DataResult<A>> decoder, Function<A, DataResult<JsonElement>> encoder) {
        return new Codec<>() {
            @Override
            public <T> DataResult<A> parse(DynamicOps<T> ops, T input) { return decoder.apply((JsonElement) input); }

            @Override
            @SuppressWarnings("unchecked")
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, A input) { return (DataResult<T>) (DataResult<?>) encoder.apply(input); }
        };
    }

    static <E> Codec<List<E>> list(Codec<E> elementCodec) {
        return ofJson(json -> {
            if (!(json instanceof JsonArray array)) return DataResult.error(() -> "Not a list: " + json);
            List<E> out = new ArrayList<>();
            for (JsonElement element : array) {
                DataResult<E> r = elementCodec.decode(element);
                // Fails at the first bad element with no partial result; the real list codec keeps
                // decoding and returns a partial list.
                if (r.isError()) return r.map(e -> null);
                out.add(r.getOrThrow());
            }
            return DataResult.success(List.copyOf(out));
        }, list -> {
            JsonArray array = new JsonArray();
            for (E element : list) {
                DataResult<JsonElement> r = elementCodec.encode(element);
                if (r.isError()) return r;
                array.add(r.getOrThrow());
            }
            return DataResult.success(array);
        });
    }

    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        return ofJson(j -> decode(j).map(to), s -> encode(from.apply(s)));
    }

    default <S> Codec<S> flatXmap(Function<? super A, ? extends DataResult<? extends S>> to,
            Function<? super S, ? extends DataResult<? extends A>> from) {
        return ofJson(j -> decode(j).flatMap(a -> to.apply(a).map(s -> s)), s -> from.apply(s).flatMap(this::encode));
    }

    default MapCodec<A> fieldOf(String name) {
        return MapCodec.ofJson(o -> o.has(name) ? decode(o.get(name)) : DataResult.error(() -> "No key " + name + " in " + o),
                (a, o) -> put(o, name, encode(a)));
    }

    default MapCodec<Optional<A>> optionalFieldOf(String name) {
        return MapCodec.ofJson(o -> o.get(name) == null || o.get(name).isJsonNull() ? DataResult.success(Optional.empty())
                        : decode(o.get(name)).map(Optional::of),
                (a, o) -> a.isEmpty() ? DataResult.success(o) : put(o, name, encode(a.get())));
    }

    private DataResult<A> decode(JsonElement json) { return parse(JsonOps.INSTANCE, json); }
    private DataResult<JsonElement> encode(A value) { return encodeStart(JsonOps.INSTANCE, value); }

    private static DataResult<JsonObject> put(JsonObject object, String name, DataResult<JsonElement> value) {
        return value.map(j -> {
            object.add(name, j);
            return object;
        });
    }
}
