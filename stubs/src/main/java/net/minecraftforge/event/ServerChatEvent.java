// Stand-in for net.minecraftforge.event.ServerChatEvent (the game/library is served by no registry): members the mod calls.
package net.minecraftforge.event;

import net.minecraftforge.eventbus.api.Event;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class ServerChatEvent extends Event {
    protected ServerChatEvent() { }
    public Component getMessage() { throw new UnsupportedOperationException("stand-in"); }
    public ServerPlayer getPlayer() { throw new UnsupportedOperationException("stand-in"); }
}
