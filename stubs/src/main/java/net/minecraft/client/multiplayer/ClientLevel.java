// Stand-in for net.minecraft.client.multiplayer.ClientLevel (the game/library is served by no registry): members the mod calls.
package net.minecraft.client.multiplayer;

import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    protected ClientLevel() { }
}
