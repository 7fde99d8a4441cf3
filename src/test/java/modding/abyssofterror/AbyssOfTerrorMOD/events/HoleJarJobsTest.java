package modding.abyssofterror.AbyssOfTerrorMOD.events;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J20: the Hole Jar's button box; a wrong button does nothing, the right one leads out over water; no button: death. */
class HoleJarJobsTest {
    /**
     * Each test gets a fresh directory, so every boot starts from a new world.
     */
    @TempDir
    Path gameDir;

    /** The jar 5 blocks away takes the player into its box; its stone buttons, in a fixed order. */
    List<BlockPos> caught() {
        // The jar is summoned 5 blocks along z from the home spot 0.5 64 0.5; two ticks are left
        // for it to catch the player.
        List<String> lines = Game.run("/summon abyssofterror:holejar 0.5 64 5.5", 2);
        assertTrue(lines.stream().anyMatch(l -> l.startsWith("[teleport] Steve to minecraft:overworld")), lines.toString());
        List<BlockPos> buttons = new ArrayList<>();
        BlockPos feet = Game.steve.m_20183_();
        // A 13 x 11 x 13 scan, one below the feet to nine above. The scan order is fixed, so the
        // list order depends only on where the buttons stand.
        for (BlockPos p : BlockPos.m_121940_(feet.m_7918_(-6, -1, -6), feet.m_7918_(6, 9, 6))) {
            if (Game.steve.m_284548_().m_8055_(p).m_60713_(Blocks.f_50124_)) {
                buttons.add(p);
            }
        }
        assertTrue(Game.steve.m_284548_().m_8055_(feet.m_7495_()).m_60713_(Blocks.f_50752_), "a bedrock floor");
        return buttons;
    }

    /** Presses a button; whether it led out to jar_escape. */
    boolean press(BlockPos button) {
        List<String> lines = Game.run("use " + button.m_123341_() + " " + button.m_123342_() + " " + button.m_123343_(), 1);
        return lines.stream().anyMatch(l -> l.startsWith("[teleport] Steve to abyssofterror:jar_escape"));
    }

    /** From the escape's bedrock block into its water: home. */
    void swimHome() {
        // Only x moves. The teleport home must show up within this single tick.
        List<String> lines = Game.run("/tp " + (Game.steve.m_20185_() + 3) + " 97 " + Game.steve.m_20189_(), 1);
        assertTrue(lines.contains("[teleport] Steve to minecraft:overworld 0.5 64.1 0.5"), lines.toString());
    }

    @Test
    void wrongButtonsDoNothingTheRightOneLeadsOutAndNoButtonKills() {
        Game.boot(gameDir, "");
        // Creative keeps the mod's random encounters away; the trap's timer runs after the start delay
        Game.run("/gamemode creative", 1200);
        List<BlockPos> buttons = caught();
        Vec3 inTheBox = Game.steve.m_20182_();
        int wrong = 0;
        // Stops at the first button that leads out; if none does, wrong reaches the list size and
        // the next assert fails. The position is compared exactly, so any push inside the box
        // fails the test.
        while (wrong < buttons.size() && !press(buttons.get(wrong))) {
            assertEquals(inTheBox, Game.steve.m_20182_(), "a wrong button does nothing");
            wrong++;
        }
        assertTrue(wrong < buttons.size(), "one of the " + buttons.size() + " buttons leads out");
        swimHome();

        // A second box and a wrong button in it (the right one, by chance, leads out and the jar comes again)
        boolean wrongPressed = false;
        // Up to 10 catches. Each time button 0 turns out to be the right one, the player swims
        // home and the jar catches him again; ten right picks in a row fail the test.
        for (int i = 0; i < 10 && !wrongPressed; i++) {
            wrongPressed = !press(caught().get(0));
            if (!wrongPressed) {
                swimHome();
            }
        }
        assertTrue(wrongPressed, "a wrong button leaves the player in the box");
        // 2000 ticks without the right button: the jar's death (the survival player takes the damage)
        Game.run("wait 1980", 0);
        // The 1980 ticks above plus these 30 pass the 2000, counted from the last catch. The death
        // only shows once the player is in survival.
        List<String> lines = Game.run("/gamemode survival", 30);
        assertTrue(lines.contains("[death] Steve (jar)"), lines.toString());
    }
}
