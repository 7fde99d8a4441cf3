// Stand-in for net.minecraftforge.event.TickEvent (the game/library is served by no registry): members the mod calls.
package net.minecraftforge.event;

import net.minecraft.world.entity.player.Player;

public abstract class TickEvent {
    protected TickEvent() { }
    public TickEvent.Phase phase;
    public static class ClientTickEvent extends TickEvent {
        protected ClientTickEvent() { }
    }
    public enum Phase {
        END;
    }
    public static class PlayerTickEvent extends TickEvent {
        protected PlayerTickEvent() { }
        public Player player;
    }
}
