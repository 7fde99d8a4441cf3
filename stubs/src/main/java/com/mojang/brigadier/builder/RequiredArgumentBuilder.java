// Stand-in for com.mojang.brigadier.builder.RequiredArgumentBuilder (the game/library is served by no registry): members the mod calls.
package com.mojang.brigadier.builder;


public class RequiredArgumentBuilder<S, T> extends ArgumentBuilder<S,RequiredArgumentBuilder<S,T>> {
    protected RequiredArgumentBuilder() { }
}
