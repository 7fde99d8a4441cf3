// Stand-in for net.minecraft.commands.CommandSourceStack (the game/library is served by no registry): members the mod calls.
package net.minecraft.commands;

import net.minecraft.server.level.ServerPlayer;

public class CommandSourceStack {
    protected CommandSourceStack() { }
    public boolean m_6761_(int p0) { throw new UnsupportedOperationException("stand-in"); }
    public ServerPlayer m_81375_() { throw new UnsupportedOperationException("stand-in"); }
}
