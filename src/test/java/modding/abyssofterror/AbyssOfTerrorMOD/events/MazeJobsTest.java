package modding.abyssofterror.AbyssOfTerrorMOD.events;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;
import modding.abyssofterror.AbyssOfTerrorMOD.entity.SteveAbyssEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J26: Steve Abyss stared at takes the player into the maze, where nothing breaks or is placed; its exit door leads home. */
class MazeJobsTest {
    @TempDir
    Path gameDir;

    @Test
    void theMazeKeepsItsBlocksAndItsExitDoorLeadsHome() {
        Game.boot(gameDir, "");
        Game.run("/gamemode creative", 0);
        Game.run("/summon abyssofterror:steveabyss 0.5 64 12.5", 0);
        // The player keeps looking at him: he comes closer (10, 5, 3 blocks) and then takes him
        List<String> lines = List.of();
        // Ends once the player's dimension changes, after at most 400 ticks.
        for (int i = 0; i < 400 && Game.steve.m_284548_().m_46472_().equals(Level.f_46428_); i++) {
            Game.steve.m_284548_().m_6443_(SteveAbyssEntity.class, Game.steve.m_20191_().m_82400_(48), e -> true).forEach(abyss -> {
                Vec3 to = abyss.m_146892_().m_82546_(Game.steve.m_146892_());
                // Yaw atan2(-dx, dz) and pitch -atan2(dy, horizontal) aim straight at him, so
                // every tick counts as staring.
                Game.run("look " + Math.toDegrees(Math.atan2(-to.f_82479_, to.f_82481_)) + " "
                        + Math.toDegrees(-Math.atan2(to.f_82480_, Math.hypot(to.f_82479_, to.f_82481_))), 0);
            });
            // Holds only the last tick's output; the loop stops right after the teleport, so that
            // line is here.
            lines = Game.run("wait 1", 0);
        }
        assertTrue(lines.stream().anyMatch(l -> l.startsWith("[teleport] Steve to abyssofterror:abyss_maze")), lines.toString());
        ServerLevel maze = Game.steve.m_284548_();
        BlockPos feet = Game.steve.m_20183_();

        // The block under the feet, which the next assert expects unchanged.
        Game.run("break " + feet.m_123341_() + " " + (feet.m_123342_() - 1) + " " + feet.m_123343_(), 1);
        assertEquals(Blocks.f_50705_, maze.m_8055_(feet.m_7495_()).m_60734_(), "the floor stays");
        Game.run("place " + feet.m_123341_() + " " + feet.m_123342_() + " " + feet.m_123343_() + " minecraft:stone", 1);
        assertTrue(maze.m_8055_(feet).m_60795_(), "nothing placed");

        BlockPos door = null;
        // 48 each way on x and z, one below the feet to five above. Each hit overwrites door, so
        // the last lower half found wins.
        for (BlockPos p : BlockPos.m_121940_(feet.m_7918_(-48, -1, -48), feet.m_7918_(48, 5, 48))) {
            // Only the lower half, so a door gives one position, not two.
            if (maze.m_8055_(p).m_60734_() instanceof DoorBlock && maze.m_8055_(p).m_61143_(DoorBlock.f_52730_) == DoubleBlockHalf.LOWER) {
                door = p;
            }
        }
        assertNotNull(door, "the exit door");
        lines = Game.run("use " + door.m_123341_() + " " + door.m_123342_() + " " + door.m_123343_(), 1);
        assertTrue(lines.contains("[teleport] Steve to minecraft:overworld 0.5 64.1 0.5"), lines.toString());
    }
}
