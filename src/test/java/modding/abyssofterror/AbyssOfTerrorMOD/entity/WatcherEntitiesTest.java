package modding.abyssofterror.AbyssOfTerrorMOD.entity;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BedPart;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The entities that stand and watch the player (J40, J41, J43, J47), and what makes each of them go. */
class WatcherEntitiesTest {
    /**
     * This is the prefix both the Hole and the window man print when they go; the " at x y z" part
     * follows it.
     */
    static final String SEE = "[sound] abyssofterror:nightmare_chase_see";
    @TempDir
    static Path gameDir;
    static EntityPlay game;

    @BeforeAll
    static void boot() throws Exception {
        game = new EntityPlay(gameDir);
        // A creative player is left alone by the mod's encounters; these entities watch any player
        game.run("/gamemode creative", 0);
    }

    @Test
    void herobrineStaredAtForFortyTicksJumpscaresAndUnlookedGoesAfter240() {
        game.run("/tp 0.5 64 0.5", 0);
        game.run("look 0 0", 0);
        HerobrineEntity herobrine = game.summon("herobrine", 0.5, 64, 10.5);
        // After 39 ticks he must still be there; the 40th tick of staring gives the jumpscare at
        // his own position.
        game.run("wait 39", 0);
        assertFalse(herobrine.m_213877_(), "39 ticks of staring");
        assertTrue(game.run("wait 1", 0).contains("[sound] abyssofterror:herjumpscare at 0.5 64.0 10.5"));
        assertTrue(herobrine.m_213877_());

        // Yaw 180 faces -z, turning away from him at +z; unlooked he must last exactly 240 ticks
        // and go on the 241st with no jumpscare.
        game.run("look 180 0", 0);
        herobrine = game.summon("herobrine", 0.5, 64, 10.5);
        List<String> lines = game.run("wait 240", 0);
        assertFalse(herobrine.m_213877_(), "240 ticks unlooked");
        lines.addAll(game.run("wait 1", 0));
        assertTrue(herobrine.m_213877_());
        assertTrue(lines.stream().noneMatch(l -> l.contains("herjumpscare")), lines.toString());
    }

    @Test
    void holeStaredAtFor140TicksOrApproachedWithin20Vanishes() {
        game.run("/tp 100.5 64 0.5", 0);
        game.run("look 0 0", 0);
        HoleEntity hole = game.summon("hole", 100.5, 64, 30.5);
        // The Hole must last 139 ticks of staring and go on the 140th.
        game.run("wait 139", 0);
        assertFalse(hole.m_213877_(), "139 ticks of staring");
        assertTrue(game.run("wait 1", 0).contains(SEE + " at 100.5 64.0 30.5"));
        assertTrue(hole.m_213877_());

        game.run("look 180 0", 0);
        hole = game.summon("hole", 100.5, 64, 30.5);
        assertFalse(game.run("wait 20", 0).stream().anyMatch(l -> l.startsWith(SEE)), "unlooked at 30 blocks");
        // Moving to z 11 puts the Hole 30.5 - 11 = 19.5 blocks away, inside 20; one tick is enough
        // for it to go.
        assertTrue(game.run("/tp 100.5 64 11", 1).contains(SEE + " at 100.5 64.0 30.5"), "within 20");
        assertTrue(hole.m_213877_());
    }

    @Test
    void windowManGoesWhenItsGlassBreaksOrThePlayerStepsCloser() {
        game.run("/tp 200.5 64 0.5", 0);
        game.run("look 0 0", 0);
        // The glass at y 65, z 4 stands between Steve at z 0.5 and the window man at z 6.5, at his
        // eye height.
        game.run("/setblock 200 65 4 minecraft:glass", 0);
        WindowManEntity behindGlass = game.summon("windowman", 200.5, 64, 6.5);
        // As the window encounter sets him: watching the player through that glass
        behindGlass.configure(game.steve, true, new BlockPos(200, 65, 4));
        game.run("wait 20", 0);
        assertFalse(behindGlass.m_213877_(), "seen through the glass");
        game.run("break 200 65 4", 1);
        assertTrue(behindGlass.m_213877_(), "the glass broke");

        // This one gets no glass: he is summoned 8 blocks away, and the step to z 1.5 brings the
        // player to 7.
        WindowManEntity windowMan = game.summon("windowman", 200.5, 64, 8.5);
        game.run("wait 15", 0);
        assertFalse(windowMan.m_213877_(), "seen from where he first saw the player");
        game.run("/tp 200.5 64 1.5", 1);
        assertTrue(windowMan.m_213877_(), "the player stepped closer");
    }

    @Test
    void facelessVillagerVanishesBesideAnAwakePlayerAndStaysBesideASleeper() {
        game.run("/tp 300.5 64 0.5", 0);
        FacelessVillagerEntity villager = game.summon("faceless_villager", 301.5, 64, 2.5);
        game.run("wait 1", 0);
        assertTrue(villager.m_213877_(), "the player is awake");

        // A bed, both halves set in the level, slept in at night
        BlockState foot = Blocks.RED_BED.m_49966_().m_61124_(BedBlock.f_54117_, Direction.SOUTH);
        game.steve.m_284548_().m_7731_(new BlockPos(300, 64, 2), foot, 3);
        game.steve.m_284548_().m_7731_(new BlockPos(300, 64, 3), foot.m_61124_(BedBlock.f_49440_, BedPart.HEAD), 3);
        // Night is set first so that using the foot puts Steve to sleep.
        game.run("/time set night", 0);
        game.run("use 300 64 2", 0);
        assertTrue(game.steve.m_5803_(), "asleep");
        villager = game.summon("faceless_villager", 301.5, 64, 2.5);
        game.run("wait 200", 0);
        assertFalse(villager.m_213877_(), "stays while the player sleeps");
        // Two ticks allow the day to wake Steve and the villager to react to it.
        game.run("/time set day", 2);
        assertFalse(game.steve.m_5803_(), "woken by the day");
        assertTrue(villager.m_213877_(), "gone when the player wakes");
    }
}
