package modding.abyssofterror.AbyssOfTerrorMOD.events;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import standin.Launcher;
import standin.Out;

/** The game of one test class: booted as the launcher boots it, its config file written first; Steve plays the lines. */
final class Game {
    static MinecraftServer server;
    static ServerPlayer steve;

    private Game() {
    }

    /** Boots with the config text (empty: the defaults). */
    static void boot(Path gameDir, String config) {
        try {
            Path file = gameDir.resolve("config/abyssofterror-common.toml");
            Files.createDirectories(file.getParent());
            Files.writeString(file, config);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server = Launcher.boot(gameDir);
        steve = server.m_6846_().getPlayerByName(Launcher.PLAYER);
    }

    /** Runs a line as Steve, then game ticks; the lines printed meanwhile. */
    static List<String> run(String line, int ticks) {
        int mark = Out.lines().size();
        Launcher.run(server, Launcher.PLAYER, line);
        for (int i = 0; i < ticks; i++) {
            server.tick();
        }
        List<String> lines = Out.lines();
        return new ArrayList<>(lines.subList(mark, lines.size()));
    }

    /** Ticks until a line starting with the prefix is printed, at most max ticks; the lines printed meanwhile. */
    static List<String> until(String prefix, int max) {
        int mark = Out.lines().size();
        for (int i = 0; i < max && Out.lines().stream().skip(mark).noneMatch(l -> l.startsWith(prefix)); i++) {
            server.tick();
        }
        List<String> lines = Out.lines();
        return new ArrayList<>(lines.subList(mark, lines.size()));
    }

    /** Where the "[spawn] <id> #n at x y z" line puts the entity, or null. */
    static Vec3 spawnedAt(List<String> lines, String id) {
        return lines.stream().filter(l -> l.startsWith("[spawn] " + id + " ")).map(l -> l.split(" "))
                .map(w -> new Vec3(Double.parseDouble(w[4]), Double.parseDouble(w[5]), Double.parseDouble(w[6])))
                .findFirst().orElse(null);
    }

    /** Horizontal distance between two points. */
    static double flat(Vec3 a, Vec3 b) {
        return Math.hypot(a.f_82479_ - b.f_82479_, a.f_82481_ - b.f_82481_);
    }

    /** Sets every block of the box with /setblock. */
    static void fill(String block, int x0, int y0, int z0, int x1, int y1, int z1) {
        for (int x = x0; x <= x1; x++) {
            for (int y = y0; y <= y1; y++) {
                for (int z = z0; z <= z1; z++) {
                    run("/setblock " + x + " " + y + " " + z + " " + block, 0);
                }
            }
        }
    }

    static BlockState block(int x, int y, int z) {
        return steve.m_284548_().m_8055_(new BlockPos(x, y, z));
    }
}
