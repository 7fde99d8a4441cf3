// Stand-in for net.minecraft.network.Connection (the game/library is served by no registry): members the mod calls.
package net.minecraft.network;


public class Connection {
    protected Connection() { }
}
