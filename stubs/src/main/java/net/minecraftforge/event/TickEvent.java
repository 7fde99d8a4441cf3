// Stand-in for Forge's TickEvent: posted at the START and END of each client tick and of each player's tick.
package net.minecraftforge.event;

import net.minecraft.world.entity.player.Player;
import net.minecraftforge.eventbus.api.Event;

public abstract class TickEvent extends Event {
    public final TickEvent.Phase phase;

    protected TickEvent(TickEvent.Phase phase) {
        this.phase = phase;
    }

    public static class ClientTickEvent extends TickEvent {
        public ClientTickEvent(TickEvent.Phase phase) {
            super(phase);
        }
    }

    public enum Phase {
        START, END
    }

    public static class PlayerTickEvent extends TickEvent {
        public final Player player;

        public PlayerTickEvent(TickEvent.Phase phase, Player player) {
            super(phase);
            this.player = player;
        }
    }
}
