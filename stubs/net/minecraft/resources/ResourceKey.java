// Stand-in for the host's ResourceKey: an id within a named registry.
package net.minecraft.resources;

import com.google.gson.JsonPrimitive;
import com.mojang.serialization.Codec;

import net.minecraft.core.Registry;

public class ResourceKey<T> {
    private final ResourceLocation registryName;
    private final ResourceLocation location;

    private ResourceKey(ResourceLocation registryName, ResourceLocation location) {
        this.registryName = registryName;
        this.location = location;
    }

    public static <T> ResourceKey<T> m_135785_(ResourceKey<? extends Registry<T>> registryKey, ResourceLocation id) {
        // Makes a new object each time, so compare keys with equals; the host interns keys, so
        // equal keys are the same object.
        return new ResourceKey<>(registryKey.location, id);
    }

    public static <T> ResourceKey<Registry<T>> createRegistryKey(ResourceLocation id) {
        return new ResourceKey<>(new ResourceLocation("root"), id);
    }

    public static <T> Codec<ResourceKey<T>> m_195966_(ResourceKey<? extends Registry<T>> registryKey) {
        return Codec.of(json -> m_135785_(registryKey, new ResourceLocation(json.getAsString())),
                key -> new JsonPrimitive(key.location.toString()));
    }

    public ResourceLocation m_135782_() { return location; }

    @Override
    public boolean equals(Object o) {
        return o instanceof ResourceKey<?> k && k.registryName.equals(registryName) && k.location.equals(location);
    }

    @Override
    public int hashCode() { return 31 * registryName.hashCode() + location.hashCode(); }

    @Override
    public String toString() { return "ResourceKey[" + registryName + " / " + location + "]"; }
}
