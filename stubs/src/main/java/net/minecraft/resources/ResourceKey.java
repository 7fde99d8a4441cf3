// Stand-in for net.minecraft.resources.ResourceKey (the game/library is served by no registry): members the mod calls.
package net.minecraft.resources;

import net.minecraft.core.Registry;

public class ResourceKey<T> {
    protected ResourceKey() { }
    public static <T> ResourceKey<T> m_135785_(ResourceKey<? extends Registry<T>> p0, ResourceLocation p1) { throw new UnsupportedOperationException("stand-in"); }
    public ResourceLocation location() { throw new UnsupportedOperationException("stand-in"); }
    public ResourceLocation m_135782_() { throw new UnsupportedOperationException("stand-in"); }
}
