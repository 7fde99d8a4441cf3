// Stand-in for net.minecraft.client.player.LocalPlayer (the game/library is served by no registry): members the mod calls.
package net.minecraft.client.player;


public class LocalPlayer extends AbstractClientPlayer {
    protected LocalPlayer() { }
}
