package modding.abyssofterror.AbyssOfTerrorMOD.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;
import net.minecraft.world.entity.Entity;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.Launcher;

/** The broken ones (J50-J52), each summoned near Steve as /summon does and left to the game's ticks. */
class BrokenEntitiesTest {
    /**
     * One game is shared by every test here, so each test works at its own x (0, 300, 600) to keep
     * out of the others' way.
     */
    @TempDir
    static Path gameDir;
    static EntityPlay game;

    @BeforeAll
    static void boot() throws Exception {
        // Empty config: the defaults, with none of the hour-long start delay the other entity
        // tests use.
        game = new EntityPlay(gameDir, "");
    }

    /**
     * A 160 box, wider than EntityPlay.near's 64, so the jar summoned 100 blocks off is still
     * found.
     */
    static <T extends Entity> List<T> near(Class<T> type) {
        return game.steve.m_284548_().m_6443_(type, game.steve.m_20191_().m_82400_(160.0D), e -> !e.m_213877_());
    }

    @Test
    void brokenJarDarkensHurtsAndLaunchesThePlayerItCatchesElseGoesAt444() {
        // Survival early on: the mod's chaos spawner (J13) comes for a survival player from 400 t after login
        game.run("/gamemode survival", 0);
        game.run("/tp 0.5 64 0.5", 0);
        game.run("look 0 0", 0);
        // One tick after the summon, the shader, 80 ticks of darkness, the siren and a 0.5 hurt
        // are all expected.
        List<String> lines = game.run("/summon abyssofterror:brokenjar 0.5 64 30.5", 1);
        assertTrue(lines.contains("[shader] minecraft:shaders/post/pencil.json"), lines.toString());
        assertTrue(lines.contains("[effect] Steve minecraft:darkness 80"), lines.toString());
        assertTrue(lines.stream().anyMatch(l -> l.startsWith("[sound] abyssofterror:brokenjar_siren")), lines.toString());
        assertTrue(lines.stream().anyMatch(l -> l.startsWith("[hurt] Steve 0.5")), lines.toString());
        BrokenJarEntity jar = near(BrokenJarEntity.class).get(0);
        // Up to 100 ticks to catch; the loop stops on the catch, so the wait 5 below measures the
        // launch from that tick.
        for (int i = 0; i < 100 && !jar.m_213877_(); i++) {
            lines.addAll(game.run("wait 1", 0));
        }
        assertTrue(jar.m_213877_(), "caught");
        assertTrue(lines.contains("[shader] cleared"), lines.toString());
        game.run("wait 5", 0);
        // Steve started at y 64, so he must rise more than 4 blocks within 5 ticks.
        assertTrue(game.steve.m_20186_() > 68.0D, "launched up: " + game.steve.m_20186_());

        game.run("/gamemode creative", 0);
        game.run("/tp 0.5 64 0.5", 0);
        // 444 ticks after the summon the jar must still be there, and gone one tick later.
        game.run("/summon abyssofterror:brokenjar 0.5 64 100.5", 444);
        jar = near(BrokenJarEntity.class).get(0);
        assertFalse(jar.m_213877_(), "no catch in creative");
        lines = game.run("wait 1", 0);
        assertTrue(jar.m_213877_());
        assertTrue(lines.contains("[shader] cleared"), lines.toString());
    }

    @Test
    void brokenJarKeepsToItsPlayerWhenAnotherComesNearer() {
        game.run("/gamemode creative", 0);
        game.run("/tp 600.5 64 0.5", 0);
        // Alex will stand 10 blocks from the jar and Steve 40, so no effect reaching Alex shows
        // the jar stays on Steve.
        game.run("/summon abyssofterror:brokenjar 600.5 64 40.5", 2);
        game.run("login Alex", 0);
        Launcher.run(game.server, "Alex", "/gamemode creative");
        Launcher.run(game.server, "Alex", "/tp 600.5 64 30.5");
        List<String> lines = game.run("wait 3", 0);
        assertTrue(lines.stream().noneMatch(l -> l.startsWith("[effect] (to Alex)")), lines.toString());
        Launcher.run(game.server, "Alex", "logout");
        // From x 600 to x 0 puts Steve well past 150 from the jar.
        assertTrue(game.run("/tp 0.5 64 0.5", 1).contains("[shader] cleared"), "gone when Steve is past 150");
    }

    @Test
    void brokenManBacksAwayAndAHitSendsBrokenLinesInEveryPlayersNameThenHeIsGone() {
        game.run("/gamemode creative", 0);
        game.run("/tp 300.5 64 0.5", 0);
        game.run("look 0 0", 0);
        // Summoned 2 blocks from Steve; 20 ticks later it must be at least 3.5 away.
        game.run("/summon abyssofterror:brokenman 300.5 64 2.5", 20);
        BrokenManEntity man = near(BrokenManEntity.class).get(0);
        assertTrue(man.m_20270_(game.steve) >= 3.5F, "backed away to " + man.m_20270_(game.steve));
        // Alex logs in before the hit, so the broken lines must come in both names.
        game.run("login Alex", 0);
        List<String> lines = game.run("attack " + man.m_19879_(), 0);
        assertTrue(lines.stream().anyMatch(l -> l.matches("\\[chat\\] <Steve> [a-z ]+")), lines.toString());
        assertTrue(lines.stream().anyMatch(l -> l.matches("\\[chat\\] <Alex> [a-z ]+")), lines.toString());
        assertTrue(lines.stream().anyMatch(l -> l.startsWith("[sound] abyssofterror:brokenman_charge")), lines.toString());
        assertFalse(man.m_213877_(), "a dash first");
        game.run("wait 12", 0);
        assertTrue(man.m_213877_());
        Launcher.run(game.server, "Alex", "logout");
    }

    @Test
    void brokenHoleSendsTheWindowPacketGivesFuckAndItsCatchEndsTheGame() throws Exception {
        // The catch is expected to end the game, so it runs in a JVM of its own on this test's
        // class path. Exit 0 with no AFTER line shows the game ended within main's 60 ticks.
        Process game = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), BrokenHoleCatchMain.class.getName())
                .redirectErrorStream(true).start();
        String output = new String(game.getInputStream().readAllBytes());
        assertEquals(0, game.waitFor(), output);
        assertTrue(output.contains("[packet] BrokenHoleWindowPacket"), output);
        assertTrue(output.contains("[advancement] Steve abyssofterror:fuck"), output);
        assertTrue(output.contains("[packet] HeartmanCrashPacket"), output);
        assertFalse(output.contains(BrokenHoleCatchMain.AFTER), output);
    }
}
