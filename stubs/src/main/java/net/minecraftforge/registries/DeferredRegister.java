// Stand-in for Forge's DeferredRegister: entries of one mod for one registry, filled when the loader posts RegisterEvent.
package net.minecraftforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.IEventBus;

public class DeferredRegister<T> {
    private final IForgeRegistry<T> registry;
    private final String modid;
    private final Map<RegistryObject<?>, Supplier<? extends T>> entries = new LinkedHashMap<>();
    private boolean seen;

    protected DeferredRegister(IForgeRegistry<T> registry, String modid) {
        this.registry = registry;
        this.modid = modid;
    }

    public static <B> DeferredRegister<B> create(IForgeRegistry<B> registry, String modid) {
        return new DeferredRegister<>(registry, modid);
    }

    public <I> RegistryObject<I> register(String name, Supplier<? extends I> supplier) {
        if (seen) {
            throw new IllegalStateException("Cannot register new entries to DeferredRegister after RegisterEvent has been fired.");
        }
        RegistryObject<I> object = new RegistryObject<>(new ResourceLocation(modid, name));
        @SuppressWarnings("unchecked")
        Supplier<? extends T> entry = (Supplier<? extends T>) supplier;
        // A repeated name is not refused here, unlike Forge, which throws IllegalArgumentException
        // for a name this DeferredRegister already holds.
        entries.put(object, entry);
        return object;
    }

    /** Records this register on the mod bus: it fills its registry when RegisterEvent for that registry comes. */
    public void register(IEventBus bus) {
        bus.addListener((RegisterEvent event) -> fill(event));
    }

    private void fill(RegisterEvent event) {
        if (event.getRegistry() != registry) {
            return;
        }
        seen = true;
        for (Map.Entry<RegistryObject<?>, Supplier<? extends T>> entry : entries.entrySet()) {
            T value = entry.getValue().get();
            registry.register(entry.getKey().getId(), value);
            entry.getKey().set(value);
        }
    }
}
