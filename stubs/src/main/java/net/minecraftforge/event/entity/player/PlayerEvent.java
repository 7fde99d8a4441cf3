// Stand-in for net.minecraftforge.event.entity.player.PlayerEvent (the game/library is served by no registry): members the mod calls.
package net.minecraftforge.event.entity.player;

import net.minecraft.world.entity.player.Player;
import net.minecraftforge.eventbus.api.Event;

public class PlayerEvent extends Event {
    protected PlayerEvent() { }
    public Player getEntity() { throw new UnsupportedOperationException("stand-in"); }
    public static class PlayerLoggedInEvent extends PlayerEvent {
        protected PlayerLoggedInEvent() { }
    }
    public static class PlayerLoggedOutEvent extends PlayerEvent {
        protected PlayerLoggedOutEvent() { }
    }
}
