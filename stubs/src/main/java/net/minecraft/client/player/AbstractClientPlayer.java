// Stand-in for net.minecraft.client.player.AbstractClientPlayer (the game/library is served by no registry): members the mod calls.
package net.minecraft.client.player;

import net.minecraft.world.entity.player.Player;

public abstract class AbstractClientPlayer extends Player {
    protected AbstractClientPlayer() { }
}
