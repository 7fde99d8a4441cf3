// Part of the stand-in host: starts the game (mod, server, Steve, client) and plays it from lines on standard input.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.ServerChatEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Boots the mod, server and client, then reads standard input one line at a time and runs each
 * line as a player's action or query until input ends or quit, and then exits the process. Unlike
 * the game, actions skip item and survival handling: break sets air with no drops, place takes
 * nothing from the inventory, attack deals a flat 1.0 whatever is held and posts no Forge attack
 * event, and eat starts using the held item without asking the item.
 */
public final class Launcher {
    public static final String PLAYER = "Steve";

    private Launcher() {
    }

    public static void main(String[] args) throws IOException {
        MinecraftServer server = boot(Path.of(""));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null && !line.strip().equals("quit")) {
            if (!line.isBlank()) {
                run(server, PLAYER, line.strip());
            }
        }
        System.out.flush();
        System.exit(0);
    }

    /** Loads the mod, starts the server, logs Steve in at the overworld spawn and connects the client to him. */
    public static MinecraftServer boot(Path gameDir) {
        Loader.load(gameDir);
        MinecraftServer server = new MinecraftServer();
        Out.viewer = PLAYER;
        ServerPlayer steve = server.m_6846_().login(PLAYER);
        Minecraft.getInstance().connect(steve);
        return server;
    }

    /** Runs one input line as the named player; a malformed line is reported on standard error. */
    public static void run(MinecraftServer server, String name, String line) {
        try {
            perform(server, name, line);
        } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
            System.err.println("Cannot read the line: " + line);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    private static void perform(MinecraftServer server, String name, String line) {
        String[] w = line.split("\\s+");
        switch (w[0]) {
            case "wait" -> {
                for (int i = Integer.parseInt(w[1]); i > 0; i--) {
                    server.tick();
                }
                return;
            }
            case "login" -> {
                ServerPlayer player = server.m_6846_().login(w[1]);
                if (w[1].equals(Out.viewer)) {
                    Minecraft.getInstance().connect(player);
                }
                return;
            }
            case "as" -> {
                run(server, w[1], line.split("\\s+", 3)[2]);
                return;
            }
            default -> {
            }
        }
        ServerPlayer player = server.m_6846_().getPlayerByName(name);
        if (player == null) {
            System.err.println(name + " is not logged in");
            return;
        }
        ServerLevel level = player.m_284548_();
        switch (w[0]) {
            case "logout" -> server.m_6846_().logout(player);
            case "use" -> {
                BlockPos pos = pos(w);
                if (!MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(player, InteractionHand.MAIN_HAND, pos))) {
                    // Unlike the game, only the block's own use runs here, and the held item is
                    // never used on the block afterwards.
                    level.m_8055_(pos).use(level, player, pos);
                }
            }
            case "break" -> {
                BlockPos pos = pos(w);
                if (!MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, pos, level.m_8055_(pos), player))) {
                    level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
                }
            }
            case "place" -> {
                BlockPos pos = pos(w);
                Block block = ForgeRegistries.BLOCKS.getValue(new ResourceLocation(w[4]));
                if (block == null) {
                    System.err.println("Unknown block " + w[4]);
                } else if (!MinecraftForge.EVENT_BUS.post(new BlockEvent.EntityPlaceEvent(level, pos, block.m_49966_(), player))
                        && level.m_7731_(pos, block.m_49966_(), 3)) {
                    block.setPlacedBy(level, pos, block.m_49966_());
                }
            }
            case "attack" -> {
                Entity target = level.m_6815_(Integer.parseInt(w[1]));
                if (target == null) {
                    System.err.println("No entity #" + w[1]);
                } else {
                    target.m_6469_(player.m_269291_().m_269075_(player), 1.0F);
                }
            }
            case "eat" -> {
                if (!MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickItem(player, InteractionHand.MAIN_HAND))) {
                    player.startUsingItem(InteractionHand.MAIN_HAND);
                }
            }
            case "look" -> {
                player.m_146922_(Float.parseFloat(w[1]));
                player.m_5616_(Float.parseFloat(w[1]));
                player.m_146926_(Float.parseFloat(w[2]));
            }
            case "sprint" -> player.m_6858_(w[1].equals("on"));
            case "entities" -> listEntities(player, level);
            case "block" -> {
                BlockPos pos = pos(w);
                Out.print("block", w[1] + " " + w[2] + " " + w[3] + " " + describe(level.m_8055_(pos)));
            }
            case "screenshot" -> Minecraft.getInstance().saveScreenshot(new File(w[1]));
            default -> {
                if (line.startsWith("/")) {
                    server.runCommand(player, line.substring(1));
                } else if (!MinecraftForge.EVENT_BUS.post(new ServerChatEvent(player, Component.m_237113_(line)))) {
                    server.m_6846_().m_240416_(Component.m_237113_("<" + name + "> " + line), false);
                }
            }
        }
    }

    private static BlockPos pos(String[] w) {
        return new BlockPos(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3]));
    }

    private static void listEntities(ServerPlayer player, ServerLevel level) {
        double x = player.m_20185_();
        double y = player.m_20186_();
        double z = player.m_20189_();
        AABB box = new AABB(x - 64, y - 64, z - 64, x + 64, y + 64, z + 64);
        List<Entity> near = level.m_6443_(Entity.class, box, e -> e.m_20280_(player) <= 64 * 64);
        near.sort(Comparator.comparingInt(Entity::m_19879_));
        for (Entity e : near) {
            String type = String.valueOf(ForgeRegistries.ENTITY_TYPES.getKey(e.m_6095_()));
            String name = e instanceof Player p ? " " + p.m_36316_().getName() : "";
            // Where it faces: a living entity looks where its head turns, others where their body does
            float yaw = e instanceof LivingEntity living ? living.m_6080_() : e.m_146908_();
            Out.print("entity", String.format(Locale.ROOT, "#%d %s %.1f %.1f %.1f %.1f %.1f%s", e.m_19879_(), type,
                    e.m_20185_(), e.m_20186_(), e.m_20189_(), yaw, e.m_146909_(), name));
        }
    }

    /** The block's id, with the state's properties when the state names them (e.g. minecraft:oak_door[open=true]). */
    private static String describe(BlockState state) {
        String id = String.valueOf(ForgeRegistries.BLOCKS.getKey(state.m_60734_()));
        String text = String.valueOf(state);
        int properties = text.indexOf('[');
        return properties >= 0 ? id + text.substring(properties) : id;
    }
}
