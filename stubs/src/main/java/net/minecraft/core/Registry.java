// Stand-in for Minecraft's Registry: entries by key (see MappedRegistry).
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public interface Registry<T> {
    ResourceKey<? extends Registry<T>> m_123023_();

    /** The holder of the key; throws when the registry has no such entry. */
    Holder.Reference<T> m_246971_(ResourceKey<T> key);

    /** The value under this id, or null. */
    T m_7745_(ResourceLocation id);
}
