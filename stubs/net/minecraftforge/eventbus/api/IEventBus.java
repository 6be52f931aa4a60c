// Stand-in for Forge's IEventBus.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    /** Delivers the events of the listener's parameter type. */
    <T extends Event> void addListener(Consumer<T> listener);

    /** A class: its static @SubscribeEvent methods; an object: its instance ones. Once each. */
    void register(Object target);

    /** Returns whether the event was cancelled. */
    boolean post(Event event);
}
