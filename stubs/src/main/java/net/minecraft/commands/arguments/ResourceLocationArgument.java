// Stand-in for Minecraft's ResourceLocationArgument: an id such as minecraft:stone (the host's /setblock and /summon).
package net.minecraft.commands.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.resources.ResourceLocation;

public class ResourceLocationArgument implements ArgumentType<String> {
    public static ResourceLocationArgument id() {
        return new ResourceLocationArgument();
    }

    public static ResourceLocation getId(CommandContext<?> context, String name) {
        return new ResourceLocation(context.getArgument(name, String.class));
    }

    /**
     * Yields a String with minecraft: added when no namespace is given, where Minecraft's yields a
     * ResourceLocation.
     */
    @Override
    public String parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        String id = reader.readWhile("_-./:");
        if (!id.matches("([a-z0-9_.-]+:)?[a-z0-9_./-]+")) {
            reader.setCursor(start);
            throw reader.error("Invalid ID");
        }
        return id.contains(":") ? id : "minecraft:" + id;
    }
}
