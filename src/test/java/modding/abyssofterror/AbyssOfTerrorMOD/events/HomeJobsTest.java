package modding.abyssofterror.AbyssOfTerrorMOD.events;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.Launcher;
import standin.Out;

/** The homes players built: their ambience (J34) and their blocks that blink out and come back (J33). */
class HomeJobsTest {
    @TempDir
    static Path gameDir;
    static MinecraftServer server;
    static ServerLevel overworld;
    /** A home as a player places it, block by block along x from its bed. */
    static final List<String> HOME = List.of("red_bed", "chest", "crafting_table", "furnace", "oak_door", "oak_planks", "oak_planks", "oak_planks");
    /** Players h1..h24 at their homes (x 100 i), each 38 from the bed; Steve's home (x 0) is 60 from him. */
    static final int HOMES = 24;

    @BeforeAll
    static void boot() {
        // Herobrine makes no environment event that would take blocks away
        Game.boot(gameDir, "[overworld.herobrine]\nenvironmentEventChance = 0.0\n");
        server = Game.server;
        overworld = server.m_129783_();
        // i 0 is Steve and the rest log in as h1..h24. Home i starts at x 100 i, so homes are 100
        // apart and no player is within 42 of another player's home.
        for (int i = 0; i <= HOMES; i++) {
            String name = i == 0 ? Launcher.PLAYER : "h" + i;
            Launcher.run(server, Launcher.PLAYER, "login " + name);
            for (int k = 0; k < HOME.size(); k++) {
                Launcher.run(server, name, "place " + (100 * i + k) + " 64 0 minecraft:" + HOME.get(k));
            }
            // Steve stands at z 60.5 from his bed at z 0, outside 42; the others stand at 38.5,
            // inside it.
            Launcher.run(server, name, "/tp " + (100 * i + 0.5) + " 64 " + (i == 0 ? 60.5 : 38.5));
        }
    }

    /**
     * Passes ticks, each horror that comes sent away before it moves (the players play in survival, as these jobs
     * need, for tens of thousands of ticks); the lines printed meanwhile.
     */
    static List<String> pass(int ticks) {
        int mark = Out.lines().size();
        for (int i = 0; i < ticks; i++) {
            server.tick();
            // The box covers every home (x up to 2,407) with room to spare. The class-name test
            // removes only the mod's entities, never players or vanilla mobs.
            overworld.m_6443_(Entity.class, new AABB(-1e4, -100, -1e4, 1e4, 400, 1e4),
                    e -> e.getClass().getName().startsWith("modding.")).forEach(Entity::m_146870_);
        }
        List<String> lines = Out.lines();
        // Copied, so the caller owns the result.
        return new ArrayList<>(lines.subList(mark, lines.size()));
    }

    /**
     * The registry path of each of the 8 blocks along x from home i's bed, in HOME order; "air"
     * where a block is gone.
     */
    static List<String> home(int i) {
        List<String> blocks = new ArrayList<>();
        for (int k = 0; k < HOME.size(); k++) {
            blocks.add(ForgeRegistries.BLOCKS.getKey(overworld.m_8055_(new BlockPos(100 * i + k, 64, 0)).m_60734_()).m_135815_());
        }
        return blocks;
    }

    @Test
    void aChestSoundsAndADoorOpensAtHomesWithin42() {
        int chests = 0;
        int doors = 0;
        // Each home rolls 1200-9600 t apart: the chest 45%, the door 30% (shut again 80-160 t later)
        for (int t = 0; t < 30000 && (chests == 0 || doors == 0); t += 20) {
            for (String line : pass(20)) {
                boolean chest = line.startsWith("[sound] minecraft:block.chest.open at ");
                if (chest || line.startsWith("[sound] minecraft:block.wooden_door.close at ")) {
                    // Field 3 of "[sound] id at x y z" is x.
                    double x = Double.parseDouble(line.split(" ")[3]);
                    // x > 50 rules out Steve's home at x 0..7, the only one 60 from its player.
                    // Every sound sits at y 64.5, z 0.5.
                    assertTrue(x > 50 && line.endsWith(" 64.5 0.5"), "not at the home 60 from its player: " + line);
                    // The chest is at offset 1 and the door at offset 4 in HOME, plus the
                    // half-block centre: 1.5 and 4.5 in every home.
                    assertEquals(chest ? 1.5 : 4.5, x % 100, line);
                    chests += chest ? 1 : 0;
                    doors += chest ? 0 : 1;
                }
            }
        }
        assertTrue(chests > 0 && doors > 0, chests + " chests, " + doors + " doors");
    }

    @Test
    void homeBlocksBlinkOutAndComeBackWhenThePlayerComesNear() {
        int blinked = -1;
        // Each home rolls 2400-6000 t apart, 8% each, the first 9600-19200 t after the start delay:
        // none of the 25 homes blinks in 40,000 t once in a million games
        for (int t = 0; t < 40000 && blinked < 0; t += 20) {
            pass(20);
            for (int i = 0; i <= HOMES && blinked < 0; i++) {
                // Air where the bed stood marks a blink; the whole row is checked below.
                blinked = home(i).get(0).equals("air") ? i : -1;
            }
        }
        assertTrue(blinked >= 0, "a blink");
        assertEquals(List.of("air", "air", "air", "air", "air", "air", "air", "air"), home(blinked));
        String name = blinked == 0 ? Launcher.PLAYER : "h" + blinked;
        Launcher.run(server, name, "look 0 0");
        // x 100 b + 3.5 and z 10.5 lie about 10 from the home, within 34, and yaw 0 faces +z, away
        // from it.
        Launcher.run(server, name, "/tp " + (100 * blinked + 3.5) + " 64 10.5");
        // One tick is enough for the blocks to come back.
        pass(1);
        assertEquals(HOME, home(blinked), "back when the player comes within 34, looking away");
    }
}
