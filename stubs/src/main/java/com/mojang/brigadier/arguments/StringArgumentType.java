// Stand-in for Brigadier's StringArgumentType: one unquoted word.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;

public class StringArgumentType implements ArgumentType<String> {
    protected StringArgumentType() {
    }

    public static String getString(CommandContext<?> context, String name) {
        return context.getArgument(name, String.class);
    }

    public static StringArgumentType word() {
        return new StringArgumentType();
    }

    @Override
    public String parse(StringReader reader) {
        return reader.readUnquotedString();
    }
}
