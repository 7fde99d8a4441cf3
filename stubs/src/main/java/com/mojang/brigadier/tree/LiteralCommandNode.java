// Stand-in for com.mojang.brigadier.tree.LiteralCommandNode (the game/library is served by no registry): members the mod calls.
package com.mojang.brigadier.tree;


public class LiteralCommandNode<S> {
    protected LiteralCommandNode() { }
}
