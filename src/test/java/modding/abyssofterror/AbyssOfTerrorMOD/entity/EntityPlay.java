package modding.abyssofterror.AbyssOfTerrorMOD.entity;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import standin.Launcher;
import standin.Out;

/** A game booted as the launcher boots it for the entity tests: lines run as Steve, summoned entities found by id. */
final class EntityPlay {
    final MinecraftServer server;
    final ServerPlayer steve;

    /**
     * An hour's delay on both bounds, so the start time is fixed rather than drawn from a range.
     */
    EntityPlay(Path gameDir) throws IOException {
        // The mod's own encounters start an hour after login: none of them comes in the way of a summoned entity
        this(gameDir, "[overworld.global]\nstartDelayMinSeconds = 3600\nstartDelayMaxSeconds = 3600\n");
    }

    /** Boots with the config text (empty: the defaults). */
    EntityPlay(Path gameDir, String config) throws IOException {
        Path file = gameDir.resolve("config/abyssofterror-common.toml");
        Files.createDirectories(file.getParent());
        Files.writeString(file, config);
        server = Launcher.boot(gameDir);
        steve = server.m_6846_().getPlayerByName(Launcher.PLAYER);
    }

    /** Runs a line as Steve, then game ticks; the lines printed meanwhile. */
    List<String> run(String line, int ticks) {
        // Only the lines printed after this mark are returned.
        int mark = Out.lines().size();
        Launcher.run(server, Launcher.PLAYER, line);
        for (int i = 0; i < ticks; i++) {
            server.tick();
        }
        // A copy, so lines printed later do not change the list returned.
        return new ArrayList<>(Out.lines().subList(mark, Out.lines().size()));
    }

    /** The first entity of the type within 64 of Steve that is not removed. */
    <T extends Entity> T near(Class<T> type) {
        // get(0) throws when nothing matches, which fails the calling test.
        return steve.m_284548_().m_6443_(type, steve.m_20191_().m_82400_(64.0D), e -> !e.m_213877_()).get(0);
    }

    /** Summons as /summon does; the entity its spawn line names. */
    @SuppressWarnings("unchecked")
    <T extends Entity> T summon(String id, double x, double y, double z) {
        // No ticks: the spawn line is printed while the command itself runs.
        List<String> lines = run("/summon abyssofterror:" + id + " " + x + " " + y + " " + z, 0);
        String spawn = lines.stream().filter(l -> l.startsWith("[spawn] abyssofterror:" + id + " #")).findFirst()
                .orElseThrow(() -> new AssertionError(lines));
        // The id is the third space-separated token after its '#': "[spawn] abyssofterror:holejar
        // #12 ..." gives 12.
        return (T) steve.m_284548_().m_6815_(Integer.parseInt(spawn.split(" ")[2].substring(1)));
    }
}
