// Stand-in for com.mojang.brigadier.builder.ArgumentBuilder (the game/library is served by no registry): members the mod calls.
package com.mojang.brigadier.builder;

import java.util.function.*;
import com.mojang.brigadier.Command;

public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S,T>> {
    protected ArgumentBuilder() { }
    public T executes(Command<S> p0) { throw new UnsupportedOperationException("stand-in"); }
    public T requires(Predicate<S> p0) { throw new UnsupportedOperationException("stand-in"); }
    public T then(ArgumentBuilder<S, ?> p0) { throw new UnsupportedOperationException("stand-in"); }
}
