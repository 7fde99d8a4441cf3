// Stand-in for net.minecraftforge.registries.IForgeRegistry (the game/library is served by no registry): members the mod calls.
package net.minecraftforge.registries;


public interface IForgeRegistry<V> {
}
