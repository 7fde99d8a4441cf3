// Stand-in for Forge's IEventBus: subscribers (classes of static @SubscribeEvent methods, or listeners) get each posted event.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    <T extends Event> void addListener(Consumer<T> listener);

    void register(Object target);

    boolean post(Event event);
}
