// Stand-in for com.mojang.brigadier.arguments.IntegerArgumentType (the game/library is served by no registry): members the mod calls.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;

public class IntegerArgumentType implements ArgumentType<Integer> {
    protected IntegerArgumentType() { }
    public static int getInteger(CommandContext<?> p0, String p1) { throw new UnsupportedOperationException("stand-in"); }
    public static IntegerArgumentType integer(int p0) { throw new UnsupportedOperationException("stand-in"); }
    public static IntegerArgumentType integer(int p0, int p1) { throw new UnsupportedOperationException("stand-in"); }
}
