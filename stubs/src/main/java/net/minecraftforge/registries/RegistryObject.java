// Stand-in for net.minecraftforge.registries.RegistryObject (the game/library is served by no registry): members the mod calls.
package net.minecraftforge.registries;

import net.minecraft.resources.ResourceLocation;

public final class RegistryObject<T> {
    protected RegistryObject() { }
    public T get() { throw new UnsupportedOperationException("stand-in"); }
    public ResourceLocation getId() { throw new UnsupportedOperationException("stand-in"); }
}
