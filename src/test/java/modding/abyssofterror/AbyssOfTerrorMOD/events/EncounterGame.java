package modding.abyssofterror.AbyssOfTerrorMOD.events;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;
import standin.Launcher;
import standin.Out;

/** A game booted as the launcher boots it, its config file written first, played by the launcher's lines. */
final class EncounterGame {
    final MinecraftServer server;
    final ServerPlayer steve;

    EncounterGame(Path gameDir, String config) {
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

    /** Runs a line as Steve, then ticks; the lines printed meanwhile. */
    List<String> run(String line, int ticks) {
        int mark = Out.lines().size();
        Launcher.run(server, Launcher.PLAYER, line);
        for (int i = 0; i < ticks; i++) {
            server.tick();
        }
        return new ArrayList<>(Out.lines().subList(mark, Out.lines().size()));
    }

    /** Ticks until a line starts with the text, at most the given ticks; the lines printed meanwhile. */
    List<String> waitFor(String start, int ticks) {
        int mark = Out.lines().size();
        for (int i = 0; i < ticks && Out.lines().subList(mark, Out.lines().size()).stream().noneMatch(l -> l.startsWith(start)); i++) {
            server.tick();
        }
        return new ArrayList<>(Out.lines().subList(mark, Out.lines().size()));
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
}
