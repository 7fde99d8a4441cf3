package modding.abyssofterror.AbyssOfTerrorMOD.events;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;
import modding.abyssofterror.AbyssOfTerrorMOD.abyssofterror;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.Launcher;
import standin.Out;

/** A Tablet dropped near a player when the start delay ends, one chance in twenty each (J35). */
class TabletDropJobsTest {
    @TempDir
    static Path gameDir;
    static MinecraftServer server;

    /**
     * Tablet items anywhere from -100 to 100 on x and z and from y 0 to 100; all 256 players stand
     * in a 16 x 16 corner of this box near the origin.
     */
    static List<ItemEntity> tablets() {
        return server.m_129783_().m_6443_(ItemEntity.class, new AABB(-100, 0, -100, 100, 100, 100),
                item -> item.m_32055_().m_150930_(abyssofterror.TABLET.get()));
    }

    /** The items dropped in the next ticks, as their spawn lines. */
    static List<String> drops(int ticks) {
        // Only lines printed after this mark count, so spawns from earlier waits never leak into
        // the result.
        int mark = Out.lines().size();
        Launcher.run(server, Launcher.PLAYER, "wait " + ticks);
        List<String> lines = Out.lines();
        return lines.subList(mark, lines.size()).stream().filter(l -> l.startsWith("[spawn] minecraft:item ")).toList();
    }

    @Test
    void tabletsNearSomeOfManyPlayersAtTheStartDelayOnly() {
        Game.boot(gameDir, AmbientJobsTest.QUIET);
        server = Game.server;
        // 256 players a block apart: none of them gets one once in 500,000 games
        Launcher.run(server, Launcher.PLAYER, "/gamemode creative");
        // p1 to p255 fill a 16 x 16 grid at block centres with the first player at 0: p17, for
        // instance, stands at x 1.5, z 1.5.
        for (int i = 1; i < 256; i++) {
            Launcher.run(server, Launcher.PLAYER, "login p" + i);
            Launcher.run(server, "p" + i, "/gamemode creative");
            Launcher.run(server, "p" + i, "/tp " + (i % 16 + 0.5) + " 64 " + (i / 16 + 0.5));
        }
        // 1190 ticks stop just short of the start delay, so the 20 ticks taken next must cover it.
        Launcher.run(server, Launcher.PLAYER, "wait 1190");
        assertEquals(List.of(), tablets(), "none before the start delay");

        List<String> drops = drops(20);
        assertFalse(drops.isEmpty(), "some at the start delay");
        assertFalse(tablets().isEmpty());
        for (String drop : drops) {
            String[] at = drop.split(" ");
            // The spawn line's fields 4, 5 and 6 are read as x, y and z.
            double x = Double.parseDouble(at[4]);
            double z = Double.parseDouble(at[6]);
            // Players span 0.5 to 15.5 on each axis, so 8 beyond the edges gives -7.5 to 23.5,
            // rounded out here to -8 and 24; y is compared as text.
            assertTrue(x >= -8 && x <= 24 && z >= -8 && z <= 24 && at[5].equals("65.0"), "on the ground within 8 of a player: " + drop);
        }
        assertEquals(List.of(), drops(200), "then each player's cooldown");
    }
}
