package modding.abyssofterror.AbyssOfTerrorMOD.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;
import modding.abyssofterror.AbyssOfTerrorMOD.abyssofterror;
import net.minecraft.server.level.ServerLevel;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The nightmare villager (J44) in the nightmare. A class (so a game) of its own: its catch kicks the player again
 * on the next logins.
 */
class NightmareVillagerTest {
    static final String SEE = "[sound] abyssofterror:nightmare_chase_see";
    static final String GO = "[sound] abyssofterror:nightmare_chase_go";
    @TempDir
    Path gameDir;

    @Test
    void staredAtItChasesPausedByARedstoneTorchAndItsCatchKicks() throws Exception {
        // The game is made per test, not shared, since the catch kicks the player again on each
        // later login.
        EntityPlay game = new EntityPlay(gameDir);
        game.run("/gamemode creative", 0);
        ServerLevel nightmare = game.server.m_129880_(abyssofterror.NIGHTMARE_DIMENSION);
        // A game saved in the nightmare: on login the mod takes up the nightmare from the player's data
        game.steve.m_8999_(nightmare, 0.5, 100, 0.5, 90, 0);
        // Written before logout, so the mod reads them back from the player's data at the next
        // login.
        game.steve.getPersistentData().m_128359_("AbyssNightmareReturnDim", "minecraft:overworld");
        game.steve.getPersistentData().m_128405_("AbyssNightmareTicks", 6000);
        game.run("logout", 0);
        game.run("login Steve", 0);
        // A stone floor at y 99 from x -1 to 13, under both Steve at 0.5 and the villager at 12.5.
        for (int x = -1; x <= 13; x++) {
            game.run("/setblock " + x + " 99 0 minecraft:stone", 0);
        }

        NightmareVillagerEntity villager = game.summon("nightmare_villager", 12.5, 100, 0.5);
        // Yaw 90 faces away from the villager; look -90 below turns Steve toward it along +x.
        List<String> lines = game.run("wait 80", 0);
        assertTrue(lines.stream().noneMatch(l -> l.startsWith(SEE)), "unlooked it waits " + lines);
        game.run("look -90 0", 0);
        assertFalse(game.run("wait 59", 0).stream().anyMatch(l -> l.startsWith(SEE)));
        // The warning sound plays at the player's position, 0.5 100.0 0.5.
        assertTrue(game.run("wait 1", 0).contains(SEE + " at 0.5 100.0 0.5"), "stared at for 60 ticks");
        game.run("look 90 0", 0); // looking away once warned does not stop it
        // The torch at 2 100 2 lies within 6 of the player.
        game.run("/setblock 2 100 2 minecraft:redstone_torch", 0);
        lines = game.run("wait 39", 0);
        assertTrue(lines.contains(GO + " at 0.5 100.0 0.5"), "40 ticks on it goes " + lines);
        game.run("wait 40", 0);
        // 40 more ticks with the torch lit, and its x must not have moved from 12.5.
        assertEquals(12.5, villager.m_20185_(), 0.01, "a lit redstone torch within 6 of the player holds it");

        // Removing the torch frees it; within 40 ticks it catches Steve and he is kicked.
        lines = game.run("/setblock 2 100 2 minecraft:air", 40);
        assertTrue(lines.contains("[kick] YOUR WORLD IS CORRUPTED )))"), lines.toString());
        assertEquals(List.of("[kick] YOUR WORLD IS CORRUPTED )))"), game.run("login Steve", 0).stream()
                .filter(l -> l.startsWith("[kick]")).toList(), "kicked again on login");
    }
}
