// Stand-in for net.minecraftforge.registries.DeferredRegister (the game/library is served by no registry): members the mod calls.
package net.minecraftforge.registries;

import java.util.function.*;
import net.minecraftforge.eventbus.api.IEventBus;

public class DeferredRegister<T> {
    protected DeferredRegister() { }
    public static <B> DeferredRegister<B> create(IForgeRegistry<B> p0, String p1) { throw new UnsupportedOperationException("stand-in"); }
    public <I> RegistryObject<I> register(String p0, Supplier<? extends I> p1) { throw new UnsupportedOperationException("stand-in"); }
    public void register(IEventBus p0) { }
}
