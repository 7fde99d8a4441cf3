// Part of the stand-in host: the server's own commands, only those that set a scene (time, tp, setblock, summon, gamemode).
package standin;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.ResourceLocationArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Registers five scene-setting commands at permission level 2, each reporting only to the player
 * who ran it. Unlike vanilla, tp and summon take plain numbers with no relative coordinates,
 * selectors, rotation or NBT, setblock takes a bare block id with no state or mode, and gamemode
 * has no target.
 */
public final class HostCommands {
    private HostCommands() {
    }

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.m_82127_("time").requires(s -> s.m_6761_(2))
                .then(Commands.m_82127_("set")
                        .then(Commands.m_82127_("day").executes(c -> setTime(c, 1000)))
                        .then(Commands.m_82127_("night").executes(c -> setTime(c, 13000)))
                        .then(Commands.m_82129_("time", IntegerArgumentType.integer(0))
                                .executes(c -> setTime(c, IntegerArgumentType.getInteger(c, "time"))))));
        dispatcher.register(Commands.m_82127_("tp").requires(s -> s.m_6761_(2))
                .then(Commands.m_82129_("x", DoubleArgumentType.doubleArg())
                        .then(Commands.m_82129_("y", DoubleArgumentType.doubleArg())
                                .then(Commands.m_82129_("z", DoubleArgumentType.doubleArg()).executes(HostCommands::teleport)))));
        dispatcher.register(Commands.m_82127_("setblock").requires(s -> s.m_6761_(2))
                .then(Commands.m_82129_("x", IntegerArgumentType.integer())
                        .then(Commands.m_82129_("y", IntegerArgumentType.integer())
                                .then(Commands.m_82129_("z", IntegerArgumentType.integer())
                                        .then(Commands.m_82129_("block", ResourceLocationArgument.id()).executes(HostCommands::setBlock))))));
        dispatcher.register(Commands.m_82127_("summon").requires(s -> s.m_6761_(2))
                .then(Commands.m_82129_("entity", ResourceLocationArgument.id())
                        .executes(c -> summon(c, false))
                        .then(Commands.m_82129_("x", DoubleArgumentType.doubleArg())
                                .then(Commands.m_82129_("y", DoubleArgumentType.doubleArg())
                                        .then(Commands.m_82129_("z", DoubleArgumentType.doubleArg()).executes(c -> summon(c, true)))))));
        LiteralArgumentBuilder<CommandSourceStack> gamemode = Commands.m_82127_("gamemode").requires(s -> s.m_6761_(2));
        for (String mode : new String[] {"survival", "creative", "adventure", "spectator"}) {
            gamemode.then(Commands.m_82127_(mode).executes(c -> setGameMode(c, mode)));
        }
        dispatcher.register(gamemode);
    }

    private static void tell(ServerPlayer player, String text) {
        player.m_213846_(Component.m_237113_(text));
    }

    private static int setTime(CommandContext<CommandSourceStack> c, int time) throws CommandSyntaxException {
        for (ServerLevel level : c.getSource().getServer().getAllLevels()) {
            level.setDayTime(time);
        }
        tell(c.getSource().m_81375_(), "Set the time to " + time);
        // Vanilla returns the day time modulo 24000, but this returns the argument as given, so
        // time set 30000 gives 30000 rather than 6000.
        return time;
    }

    private static int teleport(CommandContext<CommandSourceStack> c) throws CommandSyntaxException {
        ServerPlayer player = c.getSource().m_81375_();
        double x = DoubleArgumentType.getDouble(c, "x");
        double y = DoubleArgumentType.getDouble(c, "y");
        double z = DoubleArgumentType.getDouble(c, "z");
        player.m_8999_(player.m_284548_(), x, y, z, player.m_146908_(), player.m_146909_());
        tell(player, String.format("Teleported %s to %.1f, %.1f, %.1f", player.m_36316_().getName(), x, y, z));
        return 1;
    }

    private static int setBlock(CommandContext<CommandSourceStack> c) throws CommandSyntaxException {
        ServerPlayer player = c.getSource().m_81375_();
        ResourceLocation id = ResourceLocationArgument.getId(c, "block");
        Block block = ForgeRegistries.BLOCKS.getValue(id);
        if (block == null) {
            throw new CommandSyntaxException("Unknown block type '" + id + "'");
        }
        int x = IntegerArgumentType.getInteger(c, "x");
        int y = IntegerArgumentType.getInteger(c, "y");
        int z = IntegerArgumentType.getInteger(c, "z");
        if (!player.m_284548_().m_7731_(new BlockPos(x, y, z), block.m_49966_(), 3)) {
            throw new CommandSyntaxException("Could not set the block");
        }
        // Vanilla setblock does not call setPlacedBy, but this stub does once the change succeeds.
        block.setPlacedBy(player.m_284548_(), new BlockPos(x, y, z), block.m_49966_());
        tell(player, "Changed the block at " + x + ", " + y + ", " + z);
        return 1;
    }

    private static int summon(CommandContext<CommandSourceStack> c, boolean at) throws CommandSyntaxException {
        ServerPlayer player = c.getSource().m_81375_();
        ResourceLocation id = ResourceLocationArgument.getId(c, "entity");
        EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(id);
        if (type == null) {
            throw new CommandSyntaxException("Can't find element '" + id + "' of type 'minecraft:entity_type'");
        }
        ServerLevel level = player.m_284548_();
        // Unlike vanilla summon, a new mob here gets no finalizeSpawn step, so it keeps only what
        // its constructor sets.
        Entity entity = type.m_20615_(level);
        if (entity == null) {
            throw new CommandSyntaxException("Unable to summon entity");
        }
        double x = at ? DoubleArgumentType.getDouble(c, "x") : player.m_20185_();
        double y = at ? DoubleArgumentType.getDouble(c, "y") : player.m_20186_();
        double z = at ? DoubleArgumentType.getDouble(c, "z") : player.m_20189_();
        entity.m_7678_(x, y, z, entity.m_146908_(), entity.m_146909_());
        if (!level.m_7967_(entity)) {
            throw new CommandSyntaxException("Unable to summon entity");
        }
        tell(player, "Summoned new " + entity.m_7755_().getString());
        return 1;
    }

    private static int setGameMode(CommandContext<CommandSourceStack> c, String mode) throws CommandSyntaxException {
        ServerPlayer player = c.getSource().m_81375_();
        player.setGameModeName(mode);
        tell(player, "Set own game mode to " + Character.toUpperCase(mode.charAt(0)) + mode.substring(1) + " Mode");
        return 1;
    }
}
