// Stand-in for Mojang's com.mojang.serialization.MapCodec.
package com.mojang.serialization;

import com.google.gson.JsonObject;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.function.BiFunction;
import java.util.function.Function;

public abstract class MapCodec<A> {
    /**
     * Works only on Gson JsonObjects, whereas the real MapCodec decodes through any DynamicOps.
     */
    public abstract DataResult<A> decode(JsonObject input);

    public abstract DataResult<JsonObject> encode(A input, JsonObject prefix);

    public static <A> MapCodec<A> ofJson(Function<JsonObject, DataResult<A>> decoder,
            BiFunction<A, JsonObject, DataResult<JsonObject>> encoder) {
        return new MapCodec<>() {
            @Override public DataResult<A> decode(JsonObject input) { return decoder.apply(input); }
            @Override public DataResult<JsonObject> encode(A input, JsonObject prefix) { return encoder.apply(input, prefix); }
        };
    }

    public <S> MapCodec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        return ofJson(o -> decode(o).map(to), (s, o) -> encode(from.apply(s), o));
    }

    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) { return RecordCodecBuilder.of(getter, this); }

    public Codec<A> codec() {
        return Codec.ofJson(j -> j instanceof JsonObject o ? decode(o) : DataResult.error(() -> "Not a JSON object: " + j),
                a -> encode(a, new JsonObject()).map(o -> o));
    }
}
