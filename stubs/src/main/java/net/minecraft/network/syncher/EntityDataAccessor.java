// Stand-in for net.minecraft.network.syncher.EntityDataAccessor (the game/library is served by no registry): members the mod calls.
package net.minecraft.network.syncher;


public class EntityDataAccessor<T> {
    protected EntityDataAccessor() { }
}
