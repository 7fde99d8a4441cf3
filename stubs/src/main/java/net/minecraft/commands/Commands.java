// Stand-in for net.minecraft.commands.Commands (the game/library is served by no registry): members the mod calls.
package net.minecraft.commands;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;

public class Commands {
    protected Commands() { }
    public static LiteralArgumentBuilder<CommandSourceStack> m_82127_(String p0) { throw new UnsupportedOperationException("stand-in"); }
    public static <T> RequiredArgumentBuilder<CommandSourceStack, T> m_82129_(String p0, ArgumentType<T> p1) { throw new UnsupportedOperationException("stand-in"); }
}
