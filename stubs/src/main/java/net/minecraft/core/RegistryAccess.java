// Stand-in for net.minecraft.core.RegistryAccess (the game/library is served by no registry): members the mod calls.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;

public interface RegistryAccess {
    default <E> Registry<E> m_175515_(ResourceKey<? extends Registry<? extends E>> p0) { throw new UnsupportedOperationException("stand-in"); }
}
