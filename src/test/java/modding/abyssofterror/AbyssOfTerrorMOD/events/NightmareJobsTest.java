package modding.abyssofterror.AbyssOfTerrorMOD.events;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;
import modding.abyssofterror.AbyssOfTerrorMOD.abyssofterror;
import modding.abyssofterror.AbyssOfTerrorMOD.entity.NightmareVillagerEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The sleep visitor and the nightmare (J16): a break there, being caught, and its time running out. */
class NightmareJobsTest {
    @TempDir
    static Path gameDir;

    @BeforeAll
    static void boot() throws Exception {
        // Both chances are 1.0, so the visitor comes whenever the player sleeps.
        Game.boot(gameDir, "[overworld.sleepVisitor]\ndayChance = 1.0\nnightChance = 1.0\n");
        Game.run("/gamemode creative", 0);
    }

    static boolean kicked(List<String> lines, String reason) {
        return lines.contains("[kick] " + reason);
    }

    @Test
    void theFacelessVillagerTakesTheSleeperIntoTheNightmareUntilCaughtOrItsTimeRunsOut() {
        // A bed placed with its foot at 0 64 3, its head north at 0 64 2; night after the start delay
        Game.run("place 0 64 3 minecraft:white_bed", 0);
        // Waits out the 1200-tick start delay.
        Game.run("wait 1200", 0);
        Game.run("/time set 14000", 0);
        List<String> lines = Game.run("use 0 64 3", 2);
        Vec3 visitor = Game.spawnedAt(lines, "abyssofterror:faceless_villager");
        // 0.5 64 3.5 is the centre of the foot block; 1.1 allows a step to the side.
        assertTrue(visitor.m_82554_(new Vec3(0.5, 64, 3.5)) < 1.1, "beside the bed's foot: " + visitor);
        lines = Game.run("wait 40", 0);
        assertTrue(lines.contains("[packet] BsodScreamerPacket"), lines.toString());
        assertEquals(abyssofterror.NIGHTMARE_DIMENSION, Game.steve.m_284548_().m_46472_());

        // A block broken there stays, and 60 ticks later the player is kicked; logging in goes back in
        BlockPos floor = Game.steve.m_20183_().m_7495_();
        BlockState floorState = Game.block(floor.m_123341_(), floor.m_123342_(), floor.m_123343_());
        // 60 ticks pass without a kick; the kick comes on the 61st.
        lines = Game.run("break " + floor.m_123341_() + " " + floor.m_123342_() + " " + floor.m_123343_(), 60);
        assertEquals(floorState, Game.block(floor.m_123341_(), floor.m_123342_(), floor.m_123343_()));
        assertTrue(lines.stream().anyMatch(l -> l.startsWith("[sound] abyssofterror:screamerror1 at ")) && !kicked(lines, "your world is corrupted"), lines.toString());
        assertTrue(kicked(Game.run("wait 1", 0), "your world is corrupted"));
        Game.run("login Steve", 0);
        assertEquals(abyssofterror.NIGHTMARE_DIMENSION, Game.steve.m_284548_().m_46472_());

        // Staring at the masked villager from beside him: he chases and catches; two more logins are kicked too
        NightmareVillagerEntity villager = Game.steve.m_284548_().m_6443_(NightmareVillagerEntity.class,
                Game.steve.m_20191_().m_82400_(64), e -> true).get(0);
        BlockPos at = villager.m_20183_();
        // A clear spot a block east of him (the room has floating lamps), where the player stands and looks at him
        Game.run("/setblock " + (at.m_123341_() + 1) + " " + (at.m_123342_() - 1) + " " + at.m_123343_() + " minecraft:stone", 0);
        // Clears the column at x + 1 from his feet to two above, so the player has room to stand.
        Game.fill("minecraft:air", at.m_123341_() + 1, at.m_123342_(), at.m_123343_(), at.m_123341_() + 1, at.m_123342_() + 2, at.m_123343_());
        Game.run("/tp " + (villager.m_20185_() + 1.0) + " " + villager.m_20186_() + " " + villager.m_20189_(), 0);
        // The player's eye height over the middle of the villager. Over the one block between
        // them, atan2(drop, 1) gives the pitch down to him, and yaw 90 faces west, toward him.
        double drop = Game.steve.m_146892_().f_82480_ - (villager.m_20186_() + villager.m_20192_() * 0.5);
        Game.run("look 90 " + Math.toDegrees(Math.atan2(drop, 1.0)), 0);
        assertTrue(kicked(Game.until("[kick]", 200), "YOUR WORLD IS CORRUPTED )))"));
        assertTrue(kicked(Game.run("login Steve", 0), "YOUR WORLD IS CORRUPTED )))"));
        assertTrue(kicked(Game.run("login Steve", 0), "YOUR WORLD IS CORRUPTED )))"));
        // After three kicked logins, the fourth goes back to the overworld beside the bed with 2
        // health and 2 food.
        lines = Game.run("login Steve", 0);
        assertTrue(lines.contains("[teleport] Steve to minecraft:overworld 0.5 64.1 2.5"), "at the bed " + lines);
        assertEquals(2.0F, Game.steve.m_21223_());
        assertEquals(2, Game.steve.m_36324_().m_38702_());

        // When the nightmare's 120-180 s are over: on the bed where it began, with the dream text
        lines = Game.until("[packet] DreamTextPacket", 3600);
        assertTrue(lines.contains("[teleport] Steve to minecraft:overworld 0.5 65.1 2.5") && lines.contains("[packet] DreamTextPacket"), lines.toString());
    }
}
