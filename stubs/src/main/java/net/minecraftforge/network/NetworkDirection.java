// Stand-in for net.minecraftforge.network.NetworkDirection (the game/library is served by no registry): members the mod calls.
package net.minecraftforge.network;


public enum NetworkDirection {
    PLAY_TO_CLIENT, PLAY_TO_SERVER;
}
