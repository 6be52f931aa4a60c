// Stand-in for the host's GameRules: the server's rules, with the one the mod sets.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.server.MinecraftServer;

public class GameRules {
    public static final Key<IntegerValue> f_46143_ = new Key<>("randomTickSpeed", () -> new IntegerValue(3));

    private final Map<Key<?>, Value<?>> rules = new HashMap<>();

    @SuppressWarnings("unchecked")
    public <T extends Value<T>> T m_46170_(Key<T> key) {
        return (T) rules.computeIfAbsent(key, k -> k.factory.get());
    }

    public static final class Key<T extends Value<T>> {
        private final String id;
        private final Supplier<T> factory;

        Key(String id, Supplier<T> factory) {
            this.id = id;
            this.factory = factory;
        }

        @Override
        public String toString() { return id; }
    }

    public abstract static class Value<T extends Value<T>> {
    }

    public static class IntegerValue extends Value<IntegerValue> {
        private int value;

        IntegerValue(int value) {
            this.value = value;
        }

        public int get() { return value; }

        /**
         * Ignores the server; the host's setter notifies it of the change.
         */
        public void m_151489_(int value, @Nullable MinecraftServer server) { this.value = value; }
    }
}
