// Stand-in for com.mojang.brigadier.CommandDispatcher (the game/library is served by no registry): members the mod calls.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.tree.LiteralCommandNode;

public class CommandDispatcher<S> {
    protected CommandDispatcher() { }
    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> p0) { throw new UnsupportedOperationException("stand-in"); }
}
