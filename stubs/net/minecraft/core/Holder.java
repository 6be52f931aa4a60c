// Stand-in for the host's Holder: a registry value with its key.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;

public interface Holder<T> {
    boolean m_203565_(ResourceKey<T> key);

    T value();

    class Reference<T> implements Holder<T> {
        private final ResourceKey<T> key;
        private final T value;

        /**
         * Key and value are set at once here; the host binds references later.
         */
        public Reference(ResourceKey<T> key, T value) {
            this.key = key;
            this.value = value;
        }

        @Override
        public boolean m_203565_(ResourceKey<T> key) { return this.key.equals(key); }

        @Override
        public T value() { return value; }

        @Override
        public String toString() { return "Reference{" + key + "}"; }
    }
}
