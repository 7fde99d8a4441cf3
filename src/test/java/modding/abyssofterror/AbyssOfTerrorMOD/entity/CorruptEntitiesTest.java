package modding.abyssofterror.AbyssOfTerrorMOD.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;
import standin.Launcher;
import standin.Out;

/**
 * Corrupt Steve and the treeman (J53, J54), who chase and hurt a survival player close by. The short survival test
 * runs first: the mod's chaos spawner comes for a survival player once 400-900 t have passed since login.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class CorruptEntitiesTest {
    @TempDir
    static Path gameDir;
    static MinecraftServer server;
    static ServerPlayer steve;

    @BeforeAll
    static void boot() {
        server = Launcher.boot(gameDir);
        steve = server.m_6846_().getPlayerByName(Launcher.PLAYER);
    }

    /** Runs a line as Steve, then game ticks; the lines printed meanwhile. */
    static List<String> run(String line, int ticks) {
        int mark = Out.lines().size();
        Launcher.run(server, Launcher.PLAYER, line);
        for (int i = 0; i < ticks; i++) {
            server.tick();
        }
        return new ArrayList<>(Out.lines().subList(mark, Out.lines().size()));
    }

    static <T extends Entity> T near(Class<T> type) {
        return steve.m_284548_().m_6443_(type, steve.m_20191_().m_82400_(64.0D), e -> !e.m_213877_()).get(0);
    }

    @Test
    @Order(1)
    void treemanLeavesOnceItsTargetHasLessThanTwoHealth() {
        run("/gamemode survival", 0);
        run("/tp 0.5 64 0.5", 0);
        steve.m_21153_(5.0F);
        List<String> lines = run("/summon abyssofterror:treeman 0.5 64 2.5", 1);
        assertTrue(lines.contains("[shader] minecraft:shaders/post/phosphor.json"), lines.toString());
        TreemanEntity treeman = near(TreemanEntity.class);
        for (int i = 0; i < 100 && !treeman.m_213877_(); i++) {
            lines.addAll(run("wait 1", 0));
        }
        assertEquals(List.of("[hurt] Steve 1.5 (minecraft:magic) health 3.5", "[hurt] Steve 1.5 (minecraft:magic) health 2.0",
                "[hurt] Steve 1.5 (minecraft:magic) health 0.5"), lines.stream().filter(l -> l.startsWith("[hurt]")).toList());
        assertTrue(treeman.m_213877_(), "gone, the player alive");
        assertTrue(lines.contains("[shader] cleared"), lines.toString());
        run("/gamemode creative", 0);
    }

    @Test
    @Order(2)
    void corruptSteveHurtsOneAndAHalfASecondCloseByAndGoesAt1800ClearingHisFilter() {
        run("/gamemode survival", 0);
        run("/tp 100.5 64 0.5", 0);
        steve.m_21153_(20.0F);
        List<String> lines = run("/summon abyssofterror:corruptsteve 100.5 64 4.5", 1);
        assertTrue(lines.contains("[shader] minecraft:shaders/post/deconverge.json"), lines.toString());
        List<Integer> hurtAt = new ArrayList<>();
        for (int tick = 2; tick <= 45; tick++) {
            if (run("wait 1", 0).stream().anyMatch(l -> l.startsWith("[hurt] Steve 1.5 "))) {
                hurtAt.add(tick);
            }
        }
        assertEquals(3, hurtAt.size(), hurtAt.toString());
        assertEquals(List.of(20, 20), List.of(hurtAt.get(1) - hurtAt.get(0), hurtAt.get(2) - hurtAt.get(1)));
        run("/gamemode creative", 1800 - 45);
        CorruptSteveEntity corruptSteve = near(CorruptSteveEntity.class);
        assertFalse(corruptSteve.m_213877_());
        lines = run("wait 1", 0);
        assertTrue(corruptSteve.m_213877_());
        assertTrue(lines.contains("[shader] cleared"), lines.toString());
    }
}
