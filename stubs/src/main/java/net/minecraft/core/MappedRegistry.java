// Stand-in for Minecraft's MappedRegistry: a registry kept in a map, in registration order.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class MappedRegistry<T> implements Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, Holder.Reference<T>> byId = new LinkedHashMap<>();

    public MappedRegistry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    public Holder.Reference<T> register(ResourceKey<T> entry, T value) {
        // Only duplicate ids are refused here, where Minecraft's also refuses a value already
        // registered and any write after the registry is frozen.
        if (byId.containsKey(entry.location())) {
            throw new IllegalStateException("Adding duplicate key '" + entry + "' to registry");
        }
        Holder.Reference<T> holder = new Holder.Reference<>(entry, value);
        byId.put(entry.location(), holder);
        return holder;
    }

    @Override
    public ResourceKey<? extends Registry<T>> m_123023_() {
        return key;
    }

    @Override
    public Holder.Reference<T> m_246971_(ResourceKey<T> entry) {
        Holder.Reference<T> holder = byId.get(entry.location());
        if (holder == null) {
            throw new IllegalStateException("Missing key in " + key + ": " + entry);
        }
        return holder;
    }

    @Override
    public T m_7745_(ResourceLocation id) {
        Holder.Reference<T> holder = byId.get(id);
        return holder == null ? null : holder.m_203334_();
    }
}
