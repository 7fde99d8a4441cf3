package modding.abyssofterror.AbyssOfTerrorMOD.events;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;
import modding.abyssofterror.AbyssOfTerrorMOD.entity.CorruptSteveEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.DoorBlock;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.Launcher;

/** J60: a chaser behind an oak door in a stone wall opens the door and comes through it to the player. */
class DoorChaseJobsTest {
    @TempDir
    Path gameDir;

    @Test
    void aChaserOpensTheDoorInTheWallAndReachesThePlayer() {
        MinecraftServer server = Launcher.boot(gameDir);
        ServerPlayer steve = server.m_6846_().getPlayerByName(Launcher.PLAYER);
        // Creative keeps the mod's random encounters away; the chaser hunts a creative player too
        Launcher.run(server, Launcher.PLAYER, "/gamemode creative");
        for (int y = 64; y <= 66; y++) {
            for (int z = -3; z <= 3; z++) {
                if (z != 0 || y == 66) {
                    Launcher.run(server, Launcher.PLAYER, "/setblock 5 " + y + " " + z + " minecraft:stone");
                }
            }
        }
        Launcher.run(server, Launcher.PLAYER, "place 5 64 0 minecraft:oak_door");
        Launcher.run(server, Launcher.PLAYER, "/tp 9.5 64 0.5");
        Launcher.run(server, Launcher.PLAYER, "/summon abyssofterror:corruptsteve 1.5 64 0.5");
        for (int t = 0; t < 300; t++) {
            server.tick();
        }
        assertTrue(steve.m_284548_().m_8055_(new BlockPos(5, 65, 0)).m_61143_(DoorBlock.f_52727_), "the door is open");
        List<CorruptSteveEntity> chaser = steve.m_284548_().m_45976_(CorruptSteveEntity.class, steve.m_20191_().m_82400_(16.0D));
        assertEquals(1, chaser.size());
        assertTrue(chaser.get(0).m_20185_() > 6.0D && chaser.get(0).m_20270_(steve) < 2.0F, "through the door: " + chaser.get(0).m_20182_());
    }
}
