// Stand-in for com.mojang.brigadier.builder.LiteralArgumentBuilder (the game/library is served by no registry): members the mod calls.
package com.mojang.brigadier.builder;


public class LiteralArgumentBuilder<S> extends ArgumentBuilder<S,LiteralArgumentBuilder<S>> {
    protected LiteralArgumentBuilder() { }
}
