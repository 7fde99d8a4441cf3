// Stand-in for Minecraft's MinecraftServer (the integrated server): levels, players, commands, queued work, the tick.
package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import standin.HostCommands;
import standin.Resources;

public class MinecraftServer {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private final PlayerList playerList = new PlayerList(this);
    private final ServerAdvancementManager advancements = new ServerAdvancementManager();
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    /** Creates the overworld and a void level per data/<ns>/dimension/<id>.json, then the command tree. */
    public MinecraftServer() {
        levels.put(Level.f_46428_, new ServerLevel(this, Level.f_46428_, true));
        for (String path : Resources.list("data").keySet()) {
            String[] parts = path.split("/");
            // Only files directly in dimension/ count here, where Minecraft also takes ids from
            // subfolders.
            if (parts.length == 4 && parts[2].equals("dimension") && parts[3].endsWith(".json")) {
                String id = parts[3].substring(0, parts[3].length() - 5);
                ResourceKey<Level> key = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation(parts[1], id));
                levels.put(key, new ServerLevel(this, key, false));
            }
        }
        HostCommands.register(dispatcher);
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
    }

    /** Queues work for the start of the next tick. */
    public void execute(Runnable task) {
        tasks.add(task);
    }

    /** One server tick: queued work, every level, each player with its tick events, then the client. */
    public void tick() {
        for (int n = tasks.size(); n > 0; n--) {
            tasks.poll().run();
        }
        for (ServerLevel level : List.copyOf(levels.values())) {
            level.tick();
        }
        for (ServerPlayer player : playerList.m_11314_()) {
            if (!playerList.isOnline(player)) {
                continue;
            }
            MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, player));
            if (!playerList.isOnline(player)) {
                continue;
            }
            player.m_8119_();
            MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, player));
        }
        Minecraft.getInstance().clientTick();
    }

    /** Runs a command line (without the slash) as the player; errors go to the player's chat as Minecraft shows them. */
    public void runCommand(ServerPlayer player, String line) {
        try {
            // Every player runs at permission level 4 here, where Minecraft uses the player's own
            // permission level.
            dispatcher.execute(line, new CommandSourceStack(this, player, 4));
        } catch (CommandSyntaxException e) {
            player.m_213846_(Component.m_237113_(e.getRawMessage()));
            if (e.getContext() != null) {
                player.m_213846_(Component.m_237113_(e.getContext()));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            player.m_213846_(Component.m_237113_("An unexpected error occurred trying to execute that command"));
        }
    }

    public Collection<ServerLevel> getAllLevels() {
        return new ArrayList<>(levels.values());
    }

    public ServerLevel m_129783_() {
        return levels.get(Level.f_46428_);
    }

    public ServerLevel m_129880_(ResourceKey<Level> key) {
        return levels.get(key);
    }

    public ServerAdvancementManager m_129889_() {
        return advancements;
    }

    public PlayerList m_6846_() {
        return playerList;
    }
}
