// Stand-in for net.minecraft.network.protocol.Packet (the game/library is served by no registry): members the mod calls.
package net.minecraft.network.protocol;


public interface Packet<T> {
}
