package modding.abyssofterror.AbyssOfTerrorMOD.events;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;
import modding.abyssofterror.AbyssOfTerrorMOD.entity.CorruptSteveEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.DoorBlock;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J60: a chaser behind an oak door in a stone wall opens the door and comes through it to the player. */
class DoorChaseJobsTest {
    @TempDir
    Path gameDir;

    @Test
    void aChaserOpensTheDoorInTheWallAndReachesThePlayer() {
        Game.boot(gameDir, "");
        ServerPlayer steve = Game.steve;
        // Creative keeps the mod's random encounters away; the chaser hunts a creative player too
        Game.run("/gamemode creative", 0);
        for (int y = 64; y <= 66; y++) {
            for (int z = -3; z <= 3; z++) {
                if (z != 0 || y == 66) {
                    Game.run("/setblock 5 " + y + " " + z + " minecraft:stone", 0);
                }
            }
        }
        Game.run("place 5 64 0 minecraft:oak_door", 0);
        Game.run("/tp 9.5 64 0.5", 0);
        Game.run("/summon abyssofterror:corruptsteve 1.5 64 0.5", 300);
        assertTrue(steve.m_284548_().m_8055_(new BlockPos(5, 65, 0)).m_61143_(DoorBlock.f_52727_), "the door is open");
        List<CorruptSteveEntity> chaser = steve.m_284548_().m_45976_(CorruptSteveEntity.class, steve.m_20191_().m_82400_(16.0D));
        assertEquals(1, chaser.size());
        assertTrue(chaser.get(0).m_20185_() > 6.0D && chaser.get(0).m_20270_(steve) < 2.0F, "through the door: " + chaser.get(0).m_20182_());
    }
}
