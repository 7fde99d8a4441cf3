// Stand-in for net.minecraft.network.syncher.EntityDataSerializer (the game/library is served by no registry): members the mod calls.
package net.minecraft.network.syncher;


public class EntityDataSerializer<T> {
    protected EntityDataSerializer() { }
}
