// Stand-in for the host's codec library: builds a record codec from its fields.
package com.mojang.serialization.codecs;

import com.google.gson.JsonObject;
import com.mojang.datafixers.Products;
import com.mojang.datafixers.kinds.App;
import com.mojang.datafixers.kinds.Applicative;
import com.mojang.serialization.Codec;

import java.util.function.BiConsumer;
import java.util.function.BiFunction;
import java.util.function.Function;

public final class RecordCodecBuilder<O, F> implements App<RecordCodecBuilder.Mu<O>, F> {
    public static final class Mu<O> {
    }

    private final Function<JsonObject, F> decoder;
    private final BiConsumer<O, JsonObject> encoder;

    public RecordCodecBuilder(Function<JsonObject, F> decoder, BiConsumer<O, JsonObject> encoder) {
        this.decoder = decoder;
        this.encoder = encoder;
    }

    public static <O> Codec<O> create(Function<Instance<O>, ? extends App<Mu<O>, O>> builder) {
        RecordCodecBuilder<O, O> record = (RecordCodecBuilder<O, O>) builder.apply(new Instance<>());
        return Codec.of(json -> record.decoder.apply(json.getAsJsonObject()), value -> {
            JsonObject json = new JsonObject();
            record.encoder.accept(value, json);
            return json;
        });
    }

    public static final class Instance<O> implements Applicative<Mu<O>, Instance<O>> {
        /**
         * Only two-field groups exist in this stub; the library's Instance has group overloads for
         * many more fields.
         */
        public <T1, T2> Products.P2<Mu<O>, T1, T2> group(App<Mu<O>, T1> t1, App<Mu<O>, T2> t2) {
            return new Products.P2<>(t1, t2);
        }

        @Override
        public <A, B, R> App<Mu<O>, R> ap2(BiFunction<A, B, R> function, App<Mu<O>, A> a, App<Mu<O>, B> b) {
            RecordCodecBuilder<O, A> first = (RecordCodecBuilder<O, A>) a;
            RecordCodecBuilder<O, B> second = (RecordCodecBuilder<O, B>) b;
            return new RecordCodecBuilder<>(json -> function.apply(first.decoder.apply(json), second.decoder.apply(json)),
                    first.encoder.andThen(second.encoder));
        }
    }
}
