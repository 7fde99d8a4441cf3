// Stand-in for net.minecraftforge.eventbus.api.IEventBus (the game/library is served by no registry): members the mod calls.
package net.minecraftforge.eventbus.api;


import java.util.function.Consumer;

public interface IEventBus {
    <T extends Event> void addListener(Consumer<T> listener);
}
