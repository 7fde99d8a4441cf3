package modding.abyssofterror.AbyssOfTerrorMOD.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import modding.abyssofterror.AbyssOfTerrorMOD.registry.ModEntities;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The ones that stalk a creative player (J55-J57, J59): Steve Abyss, the noice, the player mirror and the abyss miner,
 * each summoned as /summon does (the mirror as /aotcopy spawns it) and left to the game's ticks.
 */
class StalkerEntitiesTest {
    /**
     * One game is shared by all tests here, so each test works at its own x (0, 200, 400, 600) to
     * keep its entities and blocks apart from the others.
     */
    @TempDir
    static Path gameDir;
    static EntityPlay game;

    @BeforeAll
    static void boot() throws Exception {
        game = new EntityPlay(gameDir, "");
        game.run("/gamemode creative", 0);
    }

    /** Steve turns his eyes to the entity's eyes. */
    static void lookAt(Entity entity) {
        Vec3 to = entity.m_146892_().m_82546_(game.steve.m_146892_());
        // Yaw is 0 toward +z and 90 toward -x, the convention the look command takes: a target
        // straight ahead at +z gives atan2(0, z) = 0.
        double yaw = Math.toDegrees(Math.atan2(-to.f_82479_, to.f_82481_));
        // Negated so that a target above the eyes gives a negative pitch.
        double pitch = -Math.toDegrees(Math.atan2(to.f_82480_, Math.hypot(to.f_82479_, to.f_82481_)));
        game.run("look " + yaw + " " + pitch, 0);
    }

    @Test
    void steveAbyssLookedAtComesTenFiveThreeBlocksCloserThenTakesThePlayerToTheMaze() {
        game.run("/time set night", 0);
        game.run("/tp 0.5 64 0.5", 0);
        game.run("look 0 0", 0);
        game.run("/summon abyssofterror:steveabyss 0.5 64 14.5", 0);
        SteveAbyssEntity steveAbyss = game.near(SteveAbyssEntity.class);
        List<Double> distances = new ArrayList<>();
        List<String> lines = new ArrayList<>();
        // Distances are recorded only on ticks where Steve Abyss moved and m_213877_ is still
        // false, so the final step that takes the player away is not counted as a jump.
        for (int i = 0; i < 100 && !steveAbyss.m_213877_(); i++) {
            Vec3 was = steveAbyss.m_20182_();
            lines.addAll(game.run("wait 1", 0));
            if (!steveAbyss.m_20182_().equals(was) && !steveAbyss.m_213877_()) {
                distances.add(steveAbyss.m_20182_().m_82554_(game.steve.m_20182_()));
            }
            // Steve re-aims after every tick because each jump moves the target, and the approach
            // depends on it being looked at.
            lookAt(steveAbyss);
        }
        // Each to a block centre at about 10, 5 and 3 blocks
        assertEquals(3, distances.size(), distances.toString());
        for (int i = 0; i < 3; i++) {
            // The tolerance is 0.75 because each jump lands on a block centre, not at an exact
            // distance from the player.
            assertEquals(List.of(10.0, 5.0, 3.0).get(i), distances.get(i), 0.75, distances.toString());
        }
        assertTrue(lines.stream().anyMatch(l -> l.startsWith("[teleport] Steve to abyssofterror:abyss_maze ")), lines.toString());
        // The player was taken to the maze, so he is put back at 0.5 64 0.5 in the level of
        // m_129783_, and it is made day again, because the later tests share this game.
        game.steve.m_8999_(game.server.m_129783_(), 0.5, 64, 0.5, 0, 0);
        game.run("/time set day", 0);
    }

    @Test
    void noiceKeepsItsPresenceFor220ThenChasesAndJumpscaresWithinEight() {
        game.run("/tp 200.5 64 0.5", 0);
        // 200 ticks stays inside the 220-tick presence phase, so no chase effect may have reached
        // Steve yet.
        List<String> lines = game.run("/summon abyssofterror:noice 200.5 64 20.5", 200);
        NoiceEntity noice = game.near(NoiceEntity.class);
        assertTrue(lines.stream().anyMatch(l -> l.startsWith("[sound] abyssofterror:noicevoice")), lines.toString());
        assertTrue(noice.m_20270_(game.steve) > 8.0F, "keeps away: " + noice.m_20270_(game.steve));
        assertTrue(lines.stream().noneMatch(l -> l.startsWith("[effect] Steve")), lines.toString());
        // This bounds the chase at 400 ticks; the loop ends early once m_213877_ turns true.
        for (int i = 0; i < 400 && !noice.m_213877_(); i++) {
            lines.addAll(game.run("wait 1", 0));
        }
        assertTrue(noice.m_213877_());
        assertTrue(lines.contains("[effect] Steve minecraft:slowness 80"), "the chase starts: " + lines);
        assertTrue(lines.stream().anyMatch(l -> l.startsWith("[sound] abyssofterror:herjumpscare")), lines.toString());
        // The final lunge must leave it exactly 1.5 blocks from Steve, within 0.01.
        assertEquals(1.5, noice.m_20182_().m_82554_(game.steve.m_20182_()), 0.01, "the last lunge");
    }

    @Test
    void playerMirrorStaysTenAheadFor240ThenPullsItsOwnerOntoItself() {
        game.run("/tp 400.5 64 0.5", 0);
        game.run("look 0 0", 0);
        game.run("/aotcopy spawn", 1);
        PlayerMirrorEntity mirror = game.near(PlayerMirrorEntity.class);
        // Turning to yaw 90 faces -x and moving to x 402.5 must bring the mirror to 402.5 - 10 =
        // 392.5, ten blocks ahead.
        game.run("look 90 0", 0);
        game.run("/tp 402.5 64 0.5", 1);
        assertEquals(0.0, mirror.m_20182_().m_82554_(new Vec3(392.5, 64, 0.5)), 1.0E-5, "10 ahead of the turned player");
        // With the spawn tick and the teleport tick, 237 more ticks make 239, one short of 240, so
        // no teleport may have happened yet.
        List<String> lines = game.run("wait 237", 0);
        assertTrue(lines.stream().noneMatch(l -> l.startsWith("[teleport]")), lines.toString());
        for (int i = 0; i < 101 && !mirror.m_213877_(); i++) {
            lines.addAll(game.run("wait 1", 0));
        }
        // The owner lands on the mirror's own position, 392.5 64 0.5.
        assertTrue(lines.contains("[teleport] Steve to minecraft:overworld 392.5 64.0 0.5"), lines.toString());
        assertTrue(mirror.m_213877_());
    }

    @Test
    void playerMirrorsClientCopyRampsItsChaosUp() {
        // The copy is built straight on the level from m_91087_, not summoned, so only its own
        // m_8119_ ticks drive the ramp.
        PlayerMirrorEntity copy = new PlayerMirrorEntity(ModEntities.PLAYER_MIRROR.get(), Minecraft.m_91087_().f_91073_);
        copy.triggerFinalPhase(); // as the chaos flag reaches the client's copy
        for (int i = 0; i < 50; i++) {
            copy.m_8119_();
        }
        // 50 of the 100 ramp ticks, read at partial tick 0, must give 50 / 100 = 0.5.
        assertEquals(0.5F, copy.getChaosAmount(0.0F), 0.01F, "half way through its 100 ticks");
    }

    @Test
    void abyssMinerMinesTheStoneOfItsTunnelAndGoesUnderTheSky() {
        // A tunnel at y 50-51 from x 600 to 610, Steve at its end
        for (int x = 600; x <= 610; x++) {
            // This carves a tunnel two blocks high along z 0; everything around it is left as the
            // level has it.
            game.run("/setblock " + x + " 50 0 minecraft:air", 0);
            game.run("/setblock " + x + " 51 0 minecraft:air", 0);
        }
        game.run("/tp 600.5 50 0.5", 0);
        game.run("/summon abyssofterror:abyss_miner 606.5 50 0.5", 100);
        AbyssMinerEntity miner = game.near(AbyssMinerEntity.class);
        int mined = 0;
        // The loop checks the cells around the tunnel from x 603 to 610: 8 × 4 × 3 = 96 cells,
        // less the 16 tunnel cells, leaves 80 where m_46859_ holds only for what the miner dug.
        for (int x = 603; x <= 610; x++) {
            for (int y = 49; y <= 52; y++) {
                for (int z = -1; z <= 1; z++) {
                    boolean tunnel = z == 0 && (y == 50 || y == 51);
                    mined += !tunnel && game.steve.m_9236_().m_46859_(new BlockPos(x, y, z)) ? 1 : 0;
                }
            }
        }
        assertTrue(mined >= 3, "stone mined around it: " + mined);
        assertFalse(miner.m_213877_());
        BlockPos at = miner.m_20183_();
        // A 3 by 3 column is cleared from one above the miner up to y 63, so that one tick later
        // it stands under the open sky.
        for (int y = at.m_123342_() + 1; y <= 63; y++) {
            for (int dx = -1; dx <= 1; dx++) {
                for (int dz = -1; dz <= 1; dz++) {
                    game.run("/setblock " + (at.m_123341_() + dx) + " " + y + " " + (at.m_123343_() + dz) + " minecraft:air", 0);
                }
            }
        }
        game.run("wait 1", 0);
        assertTrue(miner.m_213877_(), "gone under the open sky");
    }
}
