// Stand-in for net.minecraftforge.event.RegisterCommandsEvent (the game/library is served by no registry): members the mod calls.
package net.minecraftforge.event;

import net.minecraftforge.eventbus.api.Event;

import com.mojang.brigadier.CommandDispatcher;
import net.minecraft.commands.CommandSourceStack;

public class RegisterCommandsEvent extends Event {
    protected RegisterCommandsEvent() { }
    public CommandDispatcher<CommandSourceStack> getDispatcher() { throw new UnsupportedOperationException("stand-in"); }
}
