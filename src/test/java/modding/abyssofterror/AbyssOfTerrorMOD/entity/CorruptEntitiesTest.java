package modding.abyssofterror.AbyssOfTerrorMOD.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

/**
 * Corrupt Steve and the treeman (J53, J54), who chase and hurt a survival player close by. The short survival test
 * runs first: the mod's chaos spawner comes for a survival player once 400-900 t have passed since login.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class CorruptEntitiesTest {
    @TempDir
    static Path gameDir;
    static EntityPlay game;

    @BeforeAll
    static void boot() throws Exception {
        game = new EntityPlay(gameDir, "");
    }

    @Test
    @Order(1)
    void treemanLeavesOnceItsTargetHasLessThanTwoHealth() {
        game.run("/gamemode survival", 0);
        game.run("/tp 0.5 64 0.5", 0);
        // From 5 health, three hurts of 1.5 leave 3.5, 2.0 and 0.5; only the last is below 2, so a
        // fourth hurt must not come.
        game.steve.m_21153_(5.0F);
        List<String> lines = game.run("/summon abyssofterror:treeman 0.5 64 2.5", 1);
        assertTrue(lines.contains("[shader] minecraft:shaders/post/phosphor.json"), lines.toString());
        TreemanEntity treeman = game.near(TreemanEntity.class);
        for (int i = 0; i < 100 && !treeman.m_213877_(); i++) {
            lines.addAll(game.run("wait 1", 0));
        }
        assertEquals(List.of("[hurt] Steve 1.5 (minecraft:magic) health 3.5", "[hurt] Steve 1.5 (minecraft:magic) health 2.0",
                "[hurt] Steve 1.5 (minecraft:magic) health 0.5"), lines.stream().filter(l -> l.startsWith("[hurt]")).toList());
        assertTrue(treeman.m_213877_(), "gone, the player alive");
        assertTrue(lines.contains("[shader] cleared"), lines.toString());
        game.run("/gamemode creative", 0);
    }

    @Test
    @Order(2)
    void corruptSteveHurtsOneAndAHalfASecondCloseByAndGoesAt1800ClearingHisFilter() {
        game.run("/gamemode survival", 0);
        game.run("/tp 100.5 64 0.5", 0);
        // Full health, so three hurts of 1.5 cannot kill him.
        game.steve.m_21153_(20.0F);
        List<String> lines = game.run("/summon abyssofterror:corruptsteve 100.5 64 4.5", 1);
        assertTrue(lines.contains("[shader] minecraft:shaders/post/deconverge.json"), lines.toString());
        List<Integer> hurtAt = new ArrayList<>();
        // The summon ran tick 1, so this loop covers ticks 2 to 45 since the summon; three hurts
        // 20 ticks apart must fall in it.
        for (int tick = 2; tick <= 45; tick++) {
            if (game.run("wait 1", 0).stream().anyMatch(l -> l.startsWith("[hurt] Steve 1.5 "))) {
                hurtAt.add(tick);
            }
        }
        assertEquals(3, hurtAt.size(), hurtAt.toString());
        assertEquals(List.of(20, 20), List.of(hurtAt.get(1) - hurtAt.get(0), hurtAt.get(2) - hurtAt.get(1)));
        // 45 ticks have passed since the summon; 1755 more makes 1800, and the next tick must
        // remove him.
        game.run("/gamemode creative", 1800 - 45);
        CorruptSteveEntity corruptSteve = game.near(CorruptSteveEntity.class);
        assertFalse(corruptSteve.m_213877_());
        lines = game.run("wait 1", 0);
        assertTrue(corruptSteve.m_213877_());
        assertTrue(lines.contains("[shader] cleared"), lines.toString());
    }
}
