// Stand-in for the host's RegistryAccess: the server's registries by key.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;

public interface RegistryAccess {
    <E> Registry<E> m_175515_(ResourceKey<? extends Registry<? extends E>> key);

    interface Frozen extends RegistryAccess {
    }
}
