// Stand-in for the host's codec library: a codec that decodes and encodes Gson JSON.
package com.mojang.serialization;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.mojang.serialization.codecs.PrimitiveCodec;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public interface Codec<A> {
    PrimitiveCodec<Long> LONG = new PrimitiveCodec<>() {
        public Long decode(JsonElement json) { return json.getAsLong(); }
        public JsonElement encode(Long value) { return new JsonPrimitive(value); }
    };

    /**
     * Returns the value itself and throws on bad input, unlike the library's decode, which takes a
     * DynamicOps and returns a DataResult.
     */
    A decode(JsonElement json);

    JsonElement encode(A value);

    static <A> Codec<A> of(Function<JsonElement, A> decoder, Function<A, JsonElement> encoder) {
        return new Codec<>() {
            public A decode(JsonElement json) { return decoder.apply(json); }
            public JsonElement encode(A value) { return encoder.apply(value); }
        };
    }

    default MapCodec<A> fieldOf(String name) {
        return MapCodec.field(name, this);
    }

    default Codec<List<A>> listOf() {
        return of(json -> {
            List<A> list = new ArrayList<>();
            json.getAsJsonArray().forEach(e -> list.add(decode(e)));
            return list;
        }, list -> {
            JsonArray array = new JsonArray();
            list.forEach(a -> array.add(encode(a)));
            return array;
        });
    }

    /** An object whose "type" field, read with this codec, picks the codec of the rest. */
    @SuppressWarnings("unchecked")
    default <E> Codec<E> dispatchStable(Function<? super E, ? extends A> type, Function<? super A, ? extends Codec<? extends E>> codec) {
        return of(json -> codec.apply(decode(json.getAsJsonObject().get("type"))).decode(json), value -> {
            A key = type.apply(value);
            JsonObject json = ((Codec<E>) codec.apply(key)).encode(value).getAsJsonObject();
            json.add("type", encode(key));
            return json;
        });
    }
}
