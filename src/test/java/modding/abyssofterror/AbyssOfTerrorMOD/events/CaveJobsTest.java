package modding.abyssofterror.AbyssOfTerrorMOD.events;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.Launcher;
import standin.Out;

/** The Abyss Miner that comes to a player in a cave (J27), before the start delay and past the spawn gate. */
class CaveJobsTest {
    @TempDir
    static Path gameDir;

    /** A 41x41x3 room in the stone, its floor at y 39, around x0 40 0. */
    static void carveRoom(ServerLevel level, int x0) {
        for (int x = x0 - 20; x <= x0 + 20; x++) {
            for (int z = -20; z <= 20; z++) {
                for (int y = 40; y <= 42; y++) {
                    level.m_7731_(new BlockPos(x, y, z), Blocks.f_50016_.m_49966_(), 3);
                }
            }
        }
    }

    @Test
    void aMinerComesToPlayersInCavesThoughTheGateIsShut() {
        Game.boot(gameDir, "");
        MinecraftServer server = Game.server;
        // A Noice called by noise shuts the spawn gate for 1200-2400 t, so no chaos spawn brings a miner meanwhile
        Launcher.run(server, Launcher.PLAYER, "/time set night");
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                Launcher.run(server, Launcher.PLAYER, "/setblock " + dx + " 65 " + dz + " minecraft:stone");
            }
        }
        Launcher.run(server, Launcher.PLAYER, "/aotnoice noise 50");
        assertTrue(Out.lines().stream().anyMatch(l -> l.startsWith("[spawn] abyssofterror:noice ")));
        Launcher.run(server, Launcher.PLAYER, "/aotnoice clear");
        // Ten players in caves 300 apart, each one's first miner roll (85%) 400-1200 t in: none comes once in 5 million games
        for (int i = 1; i <= 10; i++) {
            carveRoom(server.m_129783_(), 300 * i);
            Launcher.run(server, Launcher.PLAYER, "login c" + i);
            Launcher.run(server, "c" + i, "/tp " + (300 * i + 0.5) + " 40 0.5");
        }
        // A creative player in a cave gets none
        carveRoom(server.m_129783_(), -300);
        Launcher.run(server, Launcher.PLAYER, "/gamemode creative");
        Launcher.run(server, Launcher.PLAYER, "/tp -299.5 40 0.5");

        int mark = Out.lines().size();
        Launcher.run(server, Launcher.PLAYER, "wait 1150");
        List<String> spawns = Out.lines().subList(mark, Out.lines().size()).stream().filter(l -> l.startsWith("[spawn] ")).toList();
        assertFalse(spawns.isEmpty(), "miners");
        for (String spawn : spawns) {
            String[] at = spawn.split(" ");
            double x = Double.parseDouble(at[4]);
            double room = Math.round(x / 300) * 300;
            double distance = Math.hypot(x - room - 0.5, Double.parseDouble(at[6]) - 0.5);
            assertTrue(spawn.startsWith("[spawn] abyssofterror:abyss_miner ") && at[5].equals("40.0"), "on a cave floor: " + spawn);
            assertTrue(room > 0 && distance >= 7 && distance <= 25, "8-24 from a survival player: " + spawn);
        }
    }
}
