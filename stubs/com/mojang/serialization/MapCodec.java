// Stand-in for the host's codec library: a codec of some fields of a JSON object.
package com.mojang.serialization;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.function.Function;

public abstract class MapCodec<A> {
    public abstract A decode(JsonObject json);

    public abstract void encode(A value, JsonObject json);

    static <A> MapCodec<A> field(String name, Codec<A> codec) {
        return new MapCodec<>() {
            public A decode(JsonObject json) {
                JsonElement value = json.get(name);
                // A missing key throws here, where the library's field codec gives an error result
                // instead.
                if (value == null) throw new IllegalArgumentException("No key " + name + " in " + json);
                return codec.decode(value);
            }

            public void encode(A value, JsonObject json) {
                json.add(name, codec.encode(value));
            }
        };
    }

    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return new RecordCodecBuilder<>(this::decode, (o, json) -> encode(getter.apply(o), json));
    }
}
