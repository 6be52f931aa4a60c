// Stand-in for the host's Registry: ids to values, with holders for lookups by key.
package net.minecraft.core;

import com.google.gson.JsonPrimitive;
import com.mojang.serialization.Codec;

import java.util.Optional;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public interface Registry<T> {
    static <V, T extends V> T m_122965_(Registry<V> registry, ResourceLocation id, T value) {
        registry.register(id, value);
        return value;
    }

    Optional<Holder.Reference<T>> m_203636_(ResourceKey<T> key);

    void register(ResourceLocation id, T value);

    T get(ResourceLocation id);

    ResourceLocation getKey(T value);

    /** Reads and writes a value as its id. */
    default Codec<T> byNameCodec() {
        return Codec.of(json -> {
            T value = get(new ResourceLocation(json.getAsString()));
            if (value == null) throw new IllegalArgumentException("Unknown registry key: " + json);
            return value;
        }, value -> new JsonPrimitive(getKey(value).toString()));
    }
}
