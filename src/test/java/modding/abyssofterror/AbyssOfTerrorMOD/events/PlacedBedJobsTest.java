package modding.abyssofterror.AbyssOfTerrorMOD.events;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.nio.file.Path;
import modding.abyssofterror.AbyssOfTerrorMOD.abyssofterror;
import modding.abyssofterror.AbyssOfTerrorMOD.entity.FacelessVillagerEntity;
import modding.abyssofterror.AbyssOfTerrorMOD.entity.NightmareVillagerEntity;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J16 with a bed the player placed: sleeping in it after the start delay brings the faceless villager, then the nightmare. */
class PlacedBedJobsTest {
    @TempDir
    Path gameDir;

    @Test
    void sleepingInAPlacedBedBringsTheFacelessVillagerAndTheNightmare() {
        // Both chances are 1.0, so the visitor comes on every sleep.
        Game.boot(gameDir, "[overworld.sleepVisitor]\ndayChance = 1.0\nnightChance = 1.0\n");
        ServerPlayer steve = Game.steve;
        // Creative keeps the chaos spawns, whose shared cooldown would hold the visitor back, away
        Game.run("/gamemode creative", 0);
        Game.run("place 2 64 0 minecraft:red_bed", 0);
        // The 1300 ticks cover the 1200-tick start delay.
        Game.run("/time set 13000", 1300);

        Game.run("use 2 64 0", 1);
        // The bed at 2 64 0, with 2 to 3 blocks of room on each side.
        AABB bed = new AABB(0, 63, -3, 5, 66, 3);
        assertEquals(1, steve.m_284548_().m_45976_(FacelessVillagerEntity.class, bed).size(), "the faceless villager by the bed");
        // 100 ticks for the move into the nightmare.
        Game.run("wait 100", 0);
        assertEquals(abyssofterror.NIGHTMARE_DIMENSION, steve.m_284548_().m_46472_());
        assertFalse(steve.m_284548_().m_45976_(NightmareVillagerEntity.class, steve.m_20191_().m_82400_(64.0D)).isEmpty(), "the masked villager");
    }
}
