// Stand-in for com.mojang.brigadier.context.CommandContext (the game/library is served by no registry): members the mod calls.
package com.mojang.brigadier.context;


public class CommandContext<S> {
    protected CommandContext() { }
    public S getSource() { throw new UnsupportedOperationException("stand-in"); }
}
