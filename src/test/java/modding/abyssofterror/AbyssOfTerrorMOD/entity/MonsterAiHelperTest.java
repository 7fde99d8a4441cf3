package modding.abyssofterror.AbyssOfTerrorMOD.entity;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The chasers' shared building (J60), through corrupt Steve chasing a creative Steve he cannot walk to. */
class MonsterAiHelperTest {
    @TempDir
    static Path gameDir;
    static EntityPlay game;

    @BeforeAll
    static void boot() throws Exception {
        game = new EntityPlay(gameDir, "");
        game.run("/gamemode creative", 0);
    }

    static boolean grass(int x, int y, int z) {
        return game.steve.m_9236_().m_8055_(new BlockPos(x, y, z)).m_60713_(Blocks.f_50440_);
    }

    /** Summons corrupt Steve there and ticks until he stands within two blocks of Steve (at most the bound). */
    static CorruptSteveEntity chase(String at, int bound) {
        game.run("/summon abyssofterror:corruptsteve " + at, 0);
        // Each test works 100 blocks from the other's, so only this test's chaser lies inside the
        // 32 box.
        CorruptSteveEntity chaser = game.steve.m_284548_().m_6443_(CorruptSteveEntity.class, game.steve.m_20191_().m_82400_(32.0D), e -> true).get(0);
        // Stops once he is on the ground within 2 blocks, or after the bound.
        for (int i = 0; i < bound && !(chaser.m_20096_() && chaser.m_20270_(game.steve) <= 2.0F); i++) {
            game.server.tick();
        }
        return chaser;
    }

    @Test
    void aChaserBuildsAGrassPillarUpToAPlayerOnAPillar() {
        // A stone column at y 64-67 with Steve on top at 68, which the chaser cannot walk up to.
        for (int y = 64; y <= 67; y++) {
            game.run("/setblock 0 " + y + " 0 minecraft:stone", 0);
        }
        game.run("/tp 0.5 68 0.5", 0);
        CorruptSteveEntity chaser = chase("-5.5 64 0.5", 600);
        assertTrue(chaser.m_20096_() && chaser.m_20270_(game.steve) <= 2.0F, "came within reach: " + chaser.m_20182_());
        assertTrue(chaser.m_20186_() >= 67.0, "up beside the pillar's top: " + chaser.m_20182_());
        BlockPos below = chaser.m_20183_().m_7495_();
        // Grass under his feet and at y 64 in the same column: he built from the ground.
        assertTrue(grass(below.m_123341_(), below.m_123342_(), below.m_123343_()) && grass(below.m_123341_(), 64, below.m_123343_()),
                "on grass he built from the ground up");
        chaser.m_146870_();
    }

    @Test
    void aChaserBridgesATrenchTooWideToJump() {
        // A trench 5 wide and 5 deep across the way, longer than the chase
        for (int x = 103; x <= 107; x++) {
            for (int z = -8; z <= 8; z++) {
                for (int y = 59; y <= 63; y++) {
                    game.run("/setblock " + x + " " + y + " " + z + " minecraft:air", 0);
                }
            }
        }
        // The chaser starts at x 100.5 and Steve stands at 111.5, with the trench at x 103-107
        // between them; across means x beyond 108.
        game.run("/tp 111.5 64 0.5", 0);
        CorruptSteveEntity chaser = chase("100.5 64 0.5", 600);
        assertTrue(chaser.m_20096_() && chaser.m_20270_(game.steve) <= 2.0F && chaser.m_20185_() > 108.0, "came across: " + chaser.m_20182_());
        // Built out from the edge (until the gap left is one he jumps), never down in the trench
        assertTrue(grass(103, 63, 0), "a grass bridge from the edge");
        for (int x = 103; x <= 107; x++) {
            for (int z = -8; z <= 8; z++) {
                // y 59 is the trench's bottom layer, so grass there would show he built down
                // inside it.
                assertFalse(grass(x, 59, z), "fell in at " + x + " " + z);
            }
        }
        chaser.m_146870_();
    }
}
