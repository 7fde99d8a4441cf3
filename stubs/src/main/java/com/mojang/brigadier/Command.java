// Stand-in for com.mojang.brigadier.Command (the game/library is served by no registry): members the mod calls.
package com.mojang.brigadier;

import com.mojang.brigadier.context.CommandContext;

public interface Command<S> {
    int run(CommandContext<S> p0);
}
