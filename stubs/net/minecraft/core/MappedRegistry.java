// Stand-in for the host's MappedRegistry: the registry that the host and Forge's registries use.
package net.minecraft.core;

import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.IForgeRegistry;

public class MappedRegistry<T> implements Registry<T>, IForgeRegistry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, Holder.Reference<T>> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> ids = new IdentityHashMap<>();

    public MappedRegistry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    @Override
    public synchronized void register(ResourceLocation id, T value) {
        // A repeated id replaces its entry here; the host's registry refuses duplicate ids and any
        // registering once frozen.
        byId.put(id, new Holder.Reference<>(ResourceKey.m_135785_(key, id), value));
        ids.put(value, id);
    }

    @Override
    public synchronized T get(ResourceLocation id) {
        Holder.Reference<T> holder = byId.get(id);
        return holder == null ? null : holder.value();
    }

    @Override
    public T getValue(ResourceLocation id) { return get(id); }

    @Override
    public synchronized ResourceLocation getKey(T value) { return ids.get(value); }

    @Override
    public synchronized Optional<Holder.Reference<T>> m_203636_(ResourceKey<T> key) {
        return Optional.ofNullable(byId.get(key.m_135782_()));
    }
}
