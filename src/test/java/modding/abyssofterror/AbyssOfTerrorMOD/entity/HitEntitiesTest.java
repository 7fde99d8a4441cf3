package modding.abyssofterror.AbyssOfTerrorMOD.entity;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.Launcher;

/** The entities whose answer is to a hit (J42, J49). */
class HitEntitiesTest {
    @TempDir
    static Path gameDir;
    static EntityPlay game;

    @BeforeAll
    static void boot() throws Exception {
        game = new EntityPlay(gameDir);
        game.run("/gamemode creative", 0);
    }

    @Test
    void steveVisitorHitFleesAndVanishesOutOfSight() {
        game.run("/tp 100.5 64 0.5", 0);
        SteveVisitorEntity visitor = game.summon("steve_visitor", 100.5, 64, 3.5);
        // The hit, then 20 ticks: he must be more than 8 away and still there, since nothing yet
        // hides him.
        game.run("attack " + visitor.m_19879_(), 20);
        assertTrue(visitor.m_20270_(game.steve) > 8.0F, "fled to " + visitor.m_20270_(game.steve));
        assertFalse(visitor.m_213877_(), "still in sight");
        // A block before the player's eyes: out of sight
        game.run("/setblock 100 65 1 minecraft:stone", 4);
        assertFalse(visitor.m_213877_(), "hidden for under 5 ticks");
        // Three more ticks: he must be gone after 5 to 7 ticks hidden.
        game.run("wait 3", 0);
        assertTrue(visitor.m_213877_());
    }

    @Test
    void steveVisitorHitAndNeverOutOfSightIsGone1400TicksOn() {
        // Open ground at x 400, so he is never out of sight and only the 1400-tick limit removes
        // him.
        game.run("/tp 400.5 64 0.5", 0);
        SteveVisitorEntity visitor = game.summon("steve_visitor", 400.5, 64, 3.5);
        // The hit, then 1399 ticks: still there; gone on the 1400th.
        game.run("attack " + visitor.m_19879_(), 1399);
        assertFalse(visitor.m_213877_(), "flees in sight on open ground");
        game.run("wait 1", 0);
        assertTrue(visitor.m_213877_());
    }

    @Test
    void fakeRunnerCloneHitByASecondPlayerCagesHimAndGivesFriend() {
        ServerLevel level = game.steve.m_284548_();
        game.run("/tp 20.5 64 0.5", 0);
        FakeRunnerCloneEntity clone = game.summon("fake_runner_clone", 20.5, 64, 3.5);
        game.run("login Alex", 1);
        Launcher.run(game.server, "Alex", "/gamemode creative");
        // Alex's position is taken before the hit, since the wall and roof are checked at offsets
        // from it: 2 along x and 3 up.
        BlockPos alex = game.server.m_6846_().getPlayerByName("Alex").m_20183_();
        game.run("attack " + clone.m_19879_(), 1);
        // Steve's hit must build no barrier 2 blocks from him.
        assertFalse(level.m_8055_(game.steve.m_20183_().m_7918_(2, 0, 0)).m_60713_(Blocks.f_50375_), "his owner's hit does nothing");

        Launcher.run(game.server, "Alex", "attack " + clone.m_19879_());
        game.run("wait 1", 0);
        assertTrue(level.m_8055_(alex.m_7918_(2, 0, 0)).m_60713_(Blocks.f_50375_), "a barrier wall");
        assertTrue(level.m_8055_(alex.m_6630_(3)).m_60713_(Blocks.f_50375_), "and roof");
        // After 300 ticks the cage must be gone and Alex given friend.
        List<String> lines = game.run("wait 300", 0);
        assertTrue(lines.contains("[advancement] Alex abyssofterror:friend"), lines.toString());
        assertFalse(level.m_8055_(alex.m_7918_(2, 0, 0)).m_60713_(Blocks.f_50375_), "the cage is gone");
        assertTrue(clone.m_213877_());
        Launcher.run(game.server, "Alex", "logout");
    }
}
