// Stand-in for net.minecraft.core.Registry (the game/library is served by no registry): members the mod calls.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;

public interface Registry<T> {
    default Holder.Reference<T> m_246971_(ResourceKey<T> p0) { throw new UnsupportedOperationException("stand-in"); }
}
