// Stand-in for com.mojang.brigadier.arguments.StringArgumentType (the game/library is served by no registry): members the mod calls.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;

public class StringArgumentType implements ArgumentType<String> {
    protected StringArgumentType() { }
    public static String getString(CommandContext<?> p0, String p1) { throw new UnsupportedOperationException("stand-in"); }
    public static StringArgumentType word() { throw new UnsupportedOperationException("stand-in"); }
}
