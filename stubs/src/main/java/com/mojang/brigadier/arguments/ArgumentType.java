// Stand-in for com.mojang.brigadier.arguments.ArgumentType (the game/library is served by no registry): members the mod calls.
package com.mojang.brigadier.arguments;


public interface ArgumentType<T> {
}
